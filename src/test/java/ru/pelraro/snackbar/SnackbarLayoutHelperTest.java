/*
 * Checks the layout params the helper builds for a snackbar anchored to a view in the parent, and
 * the vertical offset it reports in that case.
 */
package ru.pelraro.snackbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnackbarLayoutHelperTest {

    @Test
    public void anchoredSnackbarGoesToTopAndShiftsUpByTheMargin() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        View anchor = new View(context);
        anchor.setId(View.generateViewId());
        parent.addView(anchor);
        SnackbarLayoutHelper helper = new SnackbarLayoutHelper(context, null);
        CoordinatorLayout.LayoutParams params = helper.createLayoutParams(anchor.getId(), parent);
        // The expected numbers come from the same margin dimension: with a margin of m, the top
        // margin is 0, the bottom margin is m and the translation is -m.
        int margin = (int) context.getResources().getDimension(DimenRes.SNACKBAR_MARGIN);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertEquals(0, params.topMargin);
        assertEquals(margin, params.bottomMargin);
        assertEquals(-margin, helper.getTranslationOffset());
    }
}
