/*
 * A relative layout drawn as a bubble. A background drawable read from XML attributes is painted
 * on top of the children after the normal draw, and its state follows the view's drawable state,
 * plus an invalid flag when set. A change in selection attaches a scale-in or scale-out animation,
 * chosen from the selected state before it flips. The baseline can come from a numbered child
 * inside the second child, a linear layout, but only once the first layout pass has run.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.mail.R;

import ru.pelraro.mailapp.StyleableIds;

public class BubbleView extends RelativeLayout {
    /**
     * Starts at -1; any value of 0 or less makes getBaseline fall back to the default.
     */
    private int baselineChildIndex = -1;
    private Drawable backgroundDrawable;
    private boolean invalid;
    private Animation scaleOutAnimation;
    private Animation scaleInAnimation;
    /**
     * Set by the first onLayout; getBaseline reads child positions only after that point.
     */
    private boolean laidOut = false;
    /**
     * The bubble's colour scheme; 0, the only one callers set, is the plain look.
     */
    private int colorMode;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        loadAnimations(context);
    }

    private void loadAnimations(Context context) {
        scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        scaleOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
    }

    private void readAttributes(AttributeSet attrs) {
        // Each styled array is read at index 0, and both arrays are recycled in the finally block
        // even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.BUBBLE_BACKGROUND, 0, 0);
        TypedArray baseLineTypedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.BASELINE_CHILD);
        try {
            backgroundDrawable = typedArray.getDrawable(0);
            baselineChildIndex = baseLineTypedArray.getInteger(0, -1);
        } finally {
            typedArray.recycle();
            baseLineTypedArray.recycle();
        }
    }

    public Animation getCurrentAnimation() {
        // The animation depends on the state before the change: while unselected, selecting gets
        // scale-in, and while selected, deselecting gets scale-out.
        return !isSelected() ? scaleInAnimation : scaleOutAnimation;
    }

    public void setInvalid(boolean invalid) {
        // The drawable state is rebuilt only when the flag actually changes.
        if (this.invalid != invalid) {
            this.invalid = invalid;
            refreshDrawableState();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (backgroundDrawable != null) {
            // The bounds are reset on every draw so the drawable tracks the current size.
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
    }

    protected void applyCurrentAnimation() {
        setAnimation(getCurrentAnimation());
    }

    public void playCurrentAnimation() {
        applyCurrentAnimation();
    }

    public void setColorMode(int colorMode) {
        if (this.colorMode != colorMode) {
            this.colorMode = colorMode;
            refreshDrawableState();
        }
    }

    public void setBaselineChildIndex(int baselineChildIndex) {
        this.baselineChildIndex = baselineChildIndex;
    }

    /**
     * Aligns the baseline with the configured (1-based) child of the second child layout once laid out.
     */
    @Override
    public int getBaseline() {
        // Example: with index 2 after layout, the text view is child 1 of the label. The baseline
        // is label top + label top margin + text top + text baseline + text top margin.
        if (baselineChildIndex > 0 && laidOut) {
            LinearLayout label = (LinearLayout) getChildAt(1);
            ViewGroup.MarginLayoutParams labelLayoutParams = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
            View textView = label.getChildAt(baselineChildIndex - 1);
            ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            return label.getTop() + labelLayoutParams.topMargin + textView.getTop() + textView.getBaseline() + textLayoutParams.topMargin;
        } else {
            return super.getBaseline();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging the single invalid attribute fits in the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (invalid) {
            mergeDrawableStates(drawableState, new int[]{R.attr.invalid});
        }
        // The drawable is not the view's own background, so the framework does not update it; it
        // gets the state here instead.
        if (backgroundDrawable != null) {
            backgroundDrawable.setState(drawableState);
        }
        return drawableState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        laidOut = true;
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is compared before the superclass call, so getCurrentAnimation still sees the
        // old selection.
        if (isSelected() != selected) {
            playCurrentAnimation();
        }
        super.setSelected(selected);
    }
}
