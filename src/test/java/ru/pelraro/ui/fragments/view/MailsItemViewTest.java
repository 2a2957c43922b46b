/*
 * Checks how MailsItemView, MailsBannerView and ThreadItemView place children found by their ids.
 * Each test adds plain views of fixed size, measures the row at an exact width with an unspecified
 * height, lays it out, and checks the child edges against numbers worked out from those sizes.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MailsItemViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The child is added with a fixed MarginLayoutParams size and an id, which is how the rows are
     * expected to find their parts.
     */
    private View child(ViewGroup parent, int id, int width, int height) {
        View view = new View(context);
        view.setId(id);
        parent.addView(view, new ViewGroup.MarginLayoutParams(width, height));
        return view;
    }

    /**
     * The height is measured unspecified and the layout then uses the measured height, so the row
     * decides its own height.
     */
    private void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void senderFillsTheRowBesideTheCheckBoxAndTheSubjectGoesBelow() {
        MailsItemView row = new MailsItemView(context);
        View checkBox = child(row, R.id.checkbox, 40, 40);
        View sender = child(row, R.id.sender, 50, 20);
        View date = child(row, R.id.date, 60, 20);
        View subject = child(row, R.id.subject, 80, 30);
        // The extra container is GONE, so it should take no room in the row.
        child(row, R.id.extra_container, 10, 10).setVisibility(View.GONE);

        layout(row, 400);

        // The 40 px checkbox sits at left 0 and the sender runs from 40 to 340. That leaves 60 px
        // for the date, ending at 400: 40 + 300 + 60 = 400.
        assertEquals(40, sender.getLeft());
        assertEquals(340, sender.getRight());
        assertEquals(400, date.getRight());
        // The 30 px subject is placed at top 0 and the sender at top 30, giving a row height of 30
        // + 20 = 50.
        assertEquals(0, subject.getTop());
        assertEquals(30, sender.getTop());
        assertEquals(50, row.getMeasuredHeight());
        assertEquals(0, checkBox.getLeft());
    }

    @Test
    public void extraContainerSitsOnTheBottomOfARowPlacedLowerInItsParent() {
        MailsItemView row = new MailsItemView(context);
        child(row, R.id.sender, 50, 20);
        child(row, R.id.subject, 80, 30);
        View extra = child(row, R.id.extra_container, 60, 10);

        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The row is laid out at top 100 inside its parent. The extra view's bottom must equal the
        // row's height, in row-local coordinates, rather than 100 plus the height.
        row.layout(0, 100, 400, 100 + row.getMeasuredHeight());

        assertEquals(row.getHeight(), extra.getBottom());
    }

    @Test
    public void bannerInstallButtonTakesAtMostFortyPercent() {
        MailsBannerView banner = new MailsBannerView(context);
        child(banner, R.id.subject, 50, 20);
        child(banner, R.id.progress_text, 10, 10);
        View snippet = child(banner, R.id.snippet, 50, 20);
        View install = child(banner, R.id.install, 400, 20);

        // The install button asks for 400 of the 500 px but gets 200, which is 40 percent. The
        // snippet takes the remaining 300 and starts at or below the subject's 20 px.
        layout(banner, 500);

        assertEquals(200, install.getWidth());
        assertEquals(300, snippet.getWidth());
        assertTrue(snippet.getTop() >= 20);
    }

    @Test
    public void threadCounterIsPinnedToTheRightEdge() {
        ThreadItemView row = new ThreadItemView(context);
        // The 16 px right padding is what the counter must respect.
        row.setPadding(0, 0, 16, 0);
        child(row, R.id.sender, 50, 20);
        child(row, R.id.subject, 50, 20);
        View counter = child(row, R.id.counter, 40, 20);
        child(row, R.id.extra_container, 10, 10).setVisibility(View.GONE);

        layout(row, 400);

        // The counter's right edge is 400 − 16 = 384 and its left edge is 384 − 40 = 344.
        assertEquals(384, counter.getRight());
        assertEquals(344, counter.getLeft());
    }
}
