/*
 * Builds the coordinator layout params and the slide animations for the snackbar view.
 * createLayoutParams centres the view at the bottom with side and bottom margins. When anchorId
 * names a view found in the parent, it instead anchors the snackbar to the top of that view with
 * the given behavior and sets translationOffset to minus the margin. animateIn and animateOut move
 * the view between translationOffset and its height plus that offset over 300 ms, so the offset
 * they use is the one left by the latest createLayoutParams call.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class SnackbarLayoutHelper {
    private static final Interpolator showInterpolator = new LinearOutSlowInInterpolator();
    private static final Interpolator hideInterpolator = new FastOutSlowInInterpolator();

    private int translationOffset = 0;
    private Context context;
    private CoordinatorLayout.Behavior<View> behavior;

    public SnackbarLayoutHelper(Context context, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context;
        this.behavior = behavior;
    }

    private int computeGravity(Integer anchorId, View parent) {
        // An anchor counts only if it resolves under the parent; an id that is not found falls
        // back to bottom gravity.
        return (anchorId != null) && (parent.findViewById(anchorId) != null) ?
                Gravity.CENTER_HORIZONTAL | Gravity.TOP :
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public void animateIn(LinearLayout layout, ViewPropertyAnimatorListener animatorListener) {
        // The view grows from 80 percent scale while it slides; the caller sets the start
        // translation.
        layout.setScaleY(0.8f);
        layout.setScaleX(0.8f);
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(layout);
        anim.translationY(translationOffset);
        anim.setInterpolator(showInterpolator);
        anim.scaleY(1f);
        anim.scaleX(1f);
        anim.setDuration(300);
        anim.setListener(animatorListener);
        anim.start();
    }

    public void animateOut(LinearLayout layout, ViewPropertyAnimatorListener animatorListener) {
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(layout);
        // Example: a view 120 px high with a 16 px margin has an anchored offset of -16, so it
        // slides in to -16 and out to 104; with no anchor it moves between 0 and 120.
        anim.translationY(layout.getHeight() + translationOffset);
        anim.setInterpolator(hideInterpolator);
        anim.setDuration(300);
        anim.setListener(animatorListener);
        anim.start();
    }

    public int getLayoutRes() {
        return LayoutRes.SNACKBAR_LAYOUT;
    }

    public int getTranslationOffset() {
        return translationOffset;
    }

    public CoordinatorLayout.LayoutParams createLayoutParams(Integer anchorId, View parent) {
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = computeGravity(anchorId, parent);
        // getDimension returns pixels as a float, and the cast truncates, so 16.5 becomes 16.
        int margin = (int) context.getResources().getDimension(DimenRes.SNACKBAR_MARGIN);
        layoutParams.setMargins(margin, 0, margin, margin);
        if ((anchorId != null) && (parent.findViewById(anchorId) != null)) {
            layoutParams.setAnchorId(anchorId);
            layoutParams.anchorGravity = getAnchorGravity();
            layoutParams.setBehavior(behavior);
            // A negative offset makes the shown position sit margin pixels above the laid-out
            // position.
            translationOffset = -margin;
        }
        return layoutParams;
    }

    private int getAnchorGravity() {
        return Gravity.TOP;
    }
}
