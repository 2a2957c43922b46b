/*
 * Builds a row with ListItemBuilder using item lines, a snippet and an avatar, then checks that
 * the sender view exists and that the subject is a direct child of the row. It checks that the
 * snippet's class is exactly SingleMeasureTextView, so a subclass would fail. It also checks that
 * measuring at an exact width of 480 finishes without throwing.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListItemBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowHoldsTheItemLinesAndATwoLineSnippet() {
        CustomMailsItemView row = new ListItemBuilder(context).withItemLines().withSnippet().withAvatar().build();

        assertNotNull(row.findViewById(R.id.sender));
        assertSame(row, row.findViewById(R.id.subject).getParent());
        TextView snippet = row.findViewById(R.id.snippet);
        assertSame(SingleMeasureTextView.class, snippet.getClass());

        // No assertion follows: the measure pass only has to complete.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
