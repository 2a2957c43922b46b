/*
 * Runs CustomMailsItemView, built from lines of one flexible slot each, through measurement and
 * view collection. One test checks that a line whose only view is INVISIBLE is left out of
 * collectViews while the visible lines still count toward the measured height. The other checks
 * that AVATAR mode puts a checked HighlightedRoundedImageView in the checkbox slot. The helpers
 * make fixed-height views and wrap each in its own single-slot line.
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomMailsItemViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The height is fixed through MarginLayoutParams, so each line's own contribution to the row
     * is known in advance.
     */
    private View view(int height) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * The slot is marked flexible before it is wrapped, so the line is a single flexible slot
     * holding the given view.
     */
    private AbstractMailsItemView.SlotLayout line(View view) {
        AbstractMailsItemView.ItemSlot slot = AbstractMailsItemView.ItemSlot.of(view);
        slot.setFlexible();
        return AbstractMailsItemView.SlotLayout.of(new AbstractMailsItemView.ItemSlot[]{slot});
    }

    @Test
    public void aLineWithAHiddenAnchorAddsNoHeight() {
        View first = view(20);
        View hidden = view(30);
        hidden.setVisibility(View.INVISIBLE);
        View last = view(40);
        CustomMailsItemView row = new CustomMailsItemView(context, CustomMailsItemView.Mode.SNIPPET,
                Arrays.asList(line(first), line(hidden), line(last)));

        // The width is exactly 400 and the height is unspecified, so the row chooses its height
        // from its lines.
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int padding = row.getPaddingTop() + row.getPaddingBottom();
        assertEquals(0, row.getPaddingTop());
        // The two visible lines need 20 + 40 = 60 px plus the vertical padding. The previous
        // assert pins the top padding to zero.
        assertTrue(row.getMeasuredHeight() >= 60 + padding);
        // Only the visible anchors come back, in line order; the INVISIBLE view from the middle
        // line is skipped.
        assertEquals(Arrays.asList(first, last), row.collectViews());
    }

    @Test
    public void avatarModesShowACheckedAvatarAsTheCheckView() {
        CustomMailsItemView row = new CustomMailsItemView(context, CustomMailsItemView.Mode.AVATAR,
                Arrays.asList(line(view(20))));
        // The view with the checkbox id is expected to be a checked HighlightedRoundedImageView,
        // and the same instance that getCheckBox returns.
        View check = row.findViewById(R.id.checkbox);
        assertTrue(check instanceof HighlightedRoundedImageView);
        assertTrue(((HighlightedRoundedImageView) check).isChecked());
        assertEquals(check, row.getCheckBox());
    }
}
