/*
 * Hosts a single child that slides down from above the group's top edge as the group expands; the
 * revealed depth is expandProgress times the child's height. Drags and flings pass through a
 * GestureDetector into scrollBy. Animated moves run on a ViewScroller, which calls back
 * onScrollTo, and that call also ends in scrollBy. scrollBy clamps the offset, moves the child and
 * notifies the ProgressListeners. When a gesture ends, or a layout pass finds no animation
 * running, autoSettle snaps a half-open child fully open or shut around the 40% mark.
 */
package ru.pelraro.ui.advancedfiltersview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.scroller.ViewScroller;

public class ExpandableViewGroup extends ViewGroup implements ViewScroller.Callback {

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        // Offset where a fling would stop under the scroller's deceleration
        private int computeFlingOffset(float velocity) {
            // For example, a velocity of 2000 with a deceleration of 10000 gives 4000000 / 20000 =
            // 200, so the stop point lies 200 past the current offset, or 200 before it for a
            // negative velocity.
            float deltaOffset = ((velocity * velocity) / (ExpandableViewGroup.this.scroller.getDeceleration() * 2.0F));
            return ExpandableViewGroup.this.getExpandedOffset() + Math.round(velocity > 0.0F ? deltaOffset : -deltaOffset);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A positive Y velocity is a downward fling, which opens the child further.
            boolean isFromUpToDown = velocityY > 0.0F;

            int targetFlingOffset = computeFlingOffset(velocityY);
            int currentOffset = ExpandableViewGroup.this.getExpandedOffset();


            // A downward fling that would stop past 40% of the max offset but short of the max
            // snaps fully open. An upward fling that would stop above zero but under 40% snaps
            // shut. A target at or beyond either end, or a fling against the snap direction, falls
            // through to a plain fling.
            if (ExpandableViewGroup.this.isInUpperRange(targetFlingOffset, ExpandableViewGroup.this.getMaxOffset()) && isFromUpToDown) {
                int maxFlingOffsetChange = ExpandableViewGroup.this.getMaxOffset() - currentOffset;
                ExpandableViewGroup.this.scroller.startScroll(0, currentOffset, 0, maxFlingOffsetChange);
            } else if (ExpandableViewGroup.this.isInLowerRange(targetFlingOffset, ExpandableViewGroup.this.getMaxOffset()) && !isFromUpToDown) {
                ExpandableViewGroup.this.scroller.startScroll(0, currentOffset, 0, 0 - currentOffset);
            } else {
                // Offsets produced by the fling reach scrollBy through onScrollTo, and scrollBy
                // clamps them to the range 0 to the child's height.
                ExpandableViewGroup.this.scroller.fling(0, currentOffset, 0, Math.round(velocityY), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            }
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous Y minus the current Y, so it is negated to make a downward
            // drag grow the offset; scrollBy ignores dx.
            ExpandableViewGroup.this.scrollBy(Math.round(distanceX), -Math.round(distanceY));
            return true;
        }
    }

    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    private View contentView;
    /**
     * Share of the child's height currently revealed, from 0 to 1; every offset is derived from
     * this value.
     */
    private double expandProgress = 0.0;
    private final GestureDetector gestureDetector;
    private final List<ProgressListener> progressListeners = new ArrayList();
    private final ViewScroller scroller;

    public ExpandableViewGroup(Context context) {
        this(context, null);
    }

    private boolean isContentAttached() {
        return isAttachedToWindow();
    }

    private int getContentHeight() {
        return this.contentView.getHeight();
    }

    private boolean isInUpperRange(int offset, int maxOffset) {
        // With a max offset of 500 the split is at 200. Offsets 201 to 499 count as upper and
        // settle open, and 1 to 199 count as lower and settle shut. Exactly 200, 0 and 500 fall in
        // neither range and stay where they are.
        return ((double) maxOffset) * 0.4d < ((double) offset) && offset < maxOffset;
    }

    private boolean isInLowerRange(int offset, int maxOffset) {
        return offset > 0 && ((double) offset) < ((double) maxOffset) * 0.4d;
    }

    private int getExpandedOffset() {
        return (int) Math.round(this.expandProgress * ((double) getContentHeight()));
    }

    private int getMaxOffset() {
        // The open position is capped at the group's height, so a child taller than the group
        // counts as fully open without being revealed beyond the group's bottom.
        return getContentHeight() > getHeight() ? getHeight() : getContentHeight();
    }

    /**
     * Starts an animation only when the offset lies strictly between the ends; the scroller's
     * callbacks then drive scrollBy to the chosen end.
     */
    private void autoSettle() {
        int currentOffset = getExpandedOffset();
        if (isInUpperRange(currentOffset, getMaxOffset())) {
            this.scroller.startScroll(0, currentOffset, 0, getMaxOffset() - currentOffset);
        } else if (isInLowerRange(currentOffset, getMaxOffset())) {
            this.scroller.startScroll(0, currentOffset, 0, 0 - currentOffset);
        }
    }

    private void notifyProgressListeners() {
        for (ProgressListener listener : this.progressListeners) {
            // Progress is measured against the max offset, not the child's height. An 800 px child
            // in a 500 px group reports 0.8 at offset 400, and 1 at offset 600.
            listener.onProgressChanged(Math.min(1.0F, ((float) getExpandedOffset()) / ((float) getMaxOffset())));
        }
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scroller = new ViewScroller(context, this);
    }

    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // The newest child becomes contentView, and a second child raises IllegalStateException.
        // Other methods read contentView without a null check, so a child must be added before
        // measure or layout.
        if (getChildCount() > 1) {
            throw new IllegalStateException("only one child is valid for ExpandableViewGroup");
        }
        contentView = child;
    }

    public void addProgressListener(ProgressListener progressListener) {
        this.progressListeners.add(progressListener);
    }

    public void expandFully() {
        expandProgress = 1.0;
        int offset = getExpandedOffset();
        // Places the child at once with its bottom at the full child height, without using the
        // scroller and without notifying listeners.
        contentView.setTop(offset - contentView.getMeasuredHeight());
        contentView.setBottom(offset);
    }

    /**
     * Any part of the content is revealed.
     */
    public boolean isExpanded() {
        return expandProgress > 0;
    }

    public boolean isFullyExpanded() {
        // Compares against the max offset, so a child taller than the group counts as fully open
        // once the group's height is reached.
        return getExpandedOffset() >= getMaxOffset();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new press stops any running settle or fling, so the finger takes over at the current
        // offset.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A press below the revealed strip is not intercepted and never reaches the detector.
        // Otherwise the detector decides, so a drag on the strip is taken from the child once
        // onScroll fires.
        return (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getY() > ((float) getExpandedOffset())) ? false : gestureDetector.onTouchEvent(event);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child's bottom edge sits at the expanded offset, so at progress 0 the child lies
        // wholly above the group. A layout pass with no animation running also settles a half-open
        // child.
        contentView.layout(l, getExpandedOffset() - contentView.getMeasuredHeight(), r, getExpandedOffset());
        notifyProgressListeners();
        if (scroller.isFinished()) {
            autoSettle();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth();
        // Height is kept at 1 or more. The child gets the group's width as an upper bound and an
        // unbounded height, so it may end up taller than the group.
        int heightSize = Math.max(1, getMeasuredHeight());
        setMeasuredDimension(widthSize, heightSize);
        contentView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));
    }

    public void onScrollTo(int scrollX, int scrollY) {
        // Scroller callbacks are dropped while the group is detached; if a step finishes the
        // animation, the child settles right away.
        if (isContentAttached()) {
            scrollTo(scrollX, scrollY);
            if (scroller.isFinished()) {
                autoSettle();
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press inside the revealed strip is claimed so the rest of the gesture comes here,
            // and a press below it is declined. Neither press is passed to the detector in this
            // method.
            if (event.getY() < expandProgress * ((double) getContentHeight())) {
                return true;
            }
            return false;
        }
        boolean eventHandled = gestureDetector.onTouchEvent(event);
        if (!eventHandled) {
            // When the detector handles neither the move nor the release, a lift or cancel settles
            // the child, so a drag that ends midway snaps open or shut.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    autoSettle();
                    break;
            }
        }
        return eventHandled;
    }

    public void collapse() {
        this.scroller.startScroll(0, getExpandedOffset(), 0, 0 - getExpandedOffset());
    }

    public void expand() {
        // Animates to the full child height rather than to the max offset; scrollBy clamps to the
        // same bound.
        this.scroller.startScroll(0, getExpandedOffset(), 0, getContentHeight() - getExpandedOffset());
    }

    public void scrollBy(int dx, int dy) {
        // For example, a 300 px child at progress 0.5 has offset 150; dy = 200 gives 350, which is
        // clamped to 300, so progress becomes 1.0.
        int offset = getExpandedOffset() + dy;
        if (offset < 0) {
            offset = 0;
        } else if (offset > getContentHeight()) {
            offset = getContentHeight();
        }
        this.expandProgress = ((double) offset) / ((double) getContentHeight());
        // Turns the offset into the child's top: 300 - 300 = 0, so the child moves by 0 - (-150) =
        // 150.
        offset -= this.contentView.getMeasuredHeight();
        // Listeners and the redraw fire only when the top actually changes, so a move clamped at
        // either end stays silent.
        if (this.contentView.getTop() != offset) {
            View view = this.contentView;
            view.offsetTopAndBottom(offset - view.getTop());
            notifyProgressListeners();
            invalidate();
        }
    }

    public void scrollTo(int x, int y) {
        // Overrides View.scrollTo so that absolute scroller positions become offset deltas for
        // scrollBy; x is ignored.
        scrollBy(0, y - getExpandedOffset());
    }
}
