/*
 * Builds ToolbarLinearLayout from an attribute set that names R.id.amount as the capped child and
 * gives an 8px divider size. It then measures the layout and checks the capped child's width and
 * that the layout is horizontal.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarLinearLayoutTest {

    @Test
    public void cappedChildGetsLayoutWidthLessPaddingAndDivider() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolbarCappedChild, "@id/amount")
                .addAttribute(R.attr.toolbarDividerSize, "8px")
                .build();
        ToolbarLinearLayout layout = new ToolbarLinearLayout(RuntimeEnvironment.getApplication(), attrs);
        layout.setPadding(16, 0, 16, 0);
        View capped = new View(layout.getContext());
        capped.setId(R.id.amount);
        // WRAP_CONTENT width, so the measured 360 comes from the cap and not from the child's own
        // params.
        layout.addView(capped, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 10));

        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY);
        layout.measure(width, height);
        // A second pass with a changed height forces a fresh measure, so the asserted width must
        // hold across passes and must not accumulate.
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(51, View.MeasureSpec.EXACTLY));

        // 400 exact width, less 16 + 16 padding, less the 8px divider, gives 360.
        assertEquals(360, capped.getMeasuredWidth());
        assertEquals(android.widget.LinearLayout.HORIZONTAL, layout.getOrientation());
    }
}
