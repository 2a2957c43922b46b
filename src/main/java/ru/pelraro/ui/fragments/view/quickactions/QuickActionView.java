/*
 * Lets a list row be swiped left to uncover a row of action buttons, then settles it open or shut
 * on release. onInterceptTouchEvent claims a drag that passes the touch slop and is mostly
 * horizontal. onTouchEvent then turns finger movement into an offset in the shared
 * QuickActionState. setDistance clamps and stores that offset and reports crossings of zero, and
 * applyDistance translates the content and the action row. Release, close and scripted
 * ScrollAction chains all animate through settleTo, and a new drag or animation first cancels the
 * running one.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.TutorialStepper.TutorialCloseHandler;
import ru.pelraro.ui.touch.TouchSettings;

/**
 * A list row whose content (child 0) slides left to show the action buttons of its
 * QuickActionLayout. The swipe offset lives in a QuickActionState, which the adapter keeps per
 * item, so a rebound row shows the same offset.
 */
public class QuickActionView extends FrameLayout {

    /** ScrollAction type that moves the content left (opens) by its translation. */
    private static final int SCROLL_OPEN = 4;
    /** ScrollAction type that moves the content right (closes) by its translation. */
    private static final int SCROLL_CLOSE = 5;
    /**
     * Milliseconds for the release settle and for an animated close.
     */
    private static final int SETTLE_DURATION = 200;

    private final TouchSettings touchSettings;
    private final ScrollGestureListener scrollGestureListener;
    private final GestureDetector gestureDetector;
    private final ActionInfo actionInfo;
    /**
     * Pixels the finger must move sideways before onInterceptTouchEvent claims the gesture as a
     * swipe.
     */
    private final int touchSlop;
    /**
     * Starts as the row's own state; setState swaps in the adapter's per-item one, which then
     * receives every offset change.
     */
    private QuickActionState state;
    private QuickActionsSource actionsSource;
    private OpenStateListener openStateListener;
    private TutorialCloseHandler tutorialListener;
    private boolean tutorialMode;
    /**
     * True once a gesture is claimed as a horizontal drag; onInterceptTouchEvent returns it, so
     * the rest of the gesture goes to onTouchEvent.
     */
    private boolean dragging;
    private ValueAnimator animator;

    /**
     * Every tap on an action button closes the row with animation after the action's listener
     * runs, even when the tag holds no listener.
     */
    private final OnClickListener actionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action's own listener is kept as the button's tag (see ActionItemAdapter).
            if (v.getTag() instanceof OnClickListener) {
                ((OnClickListener) v.getTag()).onClick(v);
            }
            close();
        }
    };

    public QuickActionView(Context context) {
        this(context, null);
    }

    public QuickActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSettings = new TouchSettings(context);
        scrollGestureListener = new ScrollGestureListener();
        gestureDetector = new GestureDetector(context, scrollGestureListener);
        actionInfo = new ActionInfo();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        state = new QuickActionState(this);
    }

    public interface OpenStateListener {
        void onOpened();

        void onClosed();
    }

    /**
     * Remembers the last fling of a swipe, so the release can settle in its direction.
     */
    public static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Zero unless a fling happened since the last down; onTouchEvent uses a non-zero value to
         * pick the settle direction.
         */
        float velocityX;

        @Override
        public boolean onDown(MotionEvent e) {
            // Cleared on each down so a fling from an earlier gesture cannot decide this release;
            // returning true lets the detector keep tracking the gesture.
            velocityX = 0;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            this.velocityX = velocityX;
            return true;
        }
    }

    /**
     * The scroll action that runs on the row, if any.
     */
    public static class ActionInfo {
        /**
         * Non-null only while a scripted action animates; setDistance lifts its width clamp for
         * that time, and cancelAnimation clears it.
         */
        ScrollAction running;
    }

    /**
     * One scripted move of the content, followed by the next one, if set.
     */
    public static class ScrollAction {
        /**
         * Only SCROLL_OPEN is tested for; any other value, including the builder's default 0,
         * moves the content right.
         */
        final int type;
        final int translation;
        final int duration;
        final int delay;
        /**
         * Started only when this action's animation ends without being cancelled; a cancel ends
         * the whole chain.
         */
        final ScrollAction next;

        private ScrollAction(Builder builder) {
            type = builder.type;
            translation = builder.translation;
            duration = builder.duration;
            delay = builder.delay;
            next = builder.next;
        }

        /**
         * Unset fields stay 0 or null, so an empty builder yields a closing move of 0 pixels with
         * no delay.
         */
        public static class Builder {
            private int type;
            private int translation;
            private int duration;
            private int delay;
            private ScrollAction next;

            public Builder setType(int type) {
                this.type = type;
                return this;
            }

            public Builder setTranslation(int translation) {
                this.translation = translation;
                return this;
            }

            public Builder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            public Builder setDelay(int delay) {
                this.delay = delay;
                return this;
            }

            public Builder setNext(ScrollAction next) {
                this.next = next;
                return this;
            }

            public ScrollAction build() {
                return new ScrollAction(this);
            }
        }
    }

    public TouchSettings getTouchSettings() {
        return touchSettings;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public ScrollGestureListener getScrollGestureListener() {
        return scrollGestureListener;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public int getActionLayoutRes() {
        return R.layout.quick_action_item;
    }

    public void setOpenStateListener(OpenStateListener openStateListener) {
        this.openStateListener = openStateListener;
    }

    public void setTutorialListener(TutorialCloseHandler tutorialListener) {
        this.tutorialListener = tutorialListener;
    }

    /**
     * In tutorial mode the row takes no swipes of its own.
     */
    public void setTutorialMode(boolean tutorialMode) {
        this.tutorialMode = tutorialMode;
    }

    public boolean isTutorialAttached() {
        return getChildCount() > 2;
    }

    public void setActionsSource(QuickActionsSource source) {
        actionsSource = source;
        bindActions();
    }

    /**
     * Shows the offset the state holds, without animation.
     */
    public void setState(QuickActionState state) {
        // Bypasses setDistance: the stored offset is shown unclamped and no open or closed
        // callback fires.
        cancelAnimation();
        this.state = state;
        applyDistance(state.getDistance());
    }

    public boolean isQuickActionShown() {
        return state.getDistance() > 0;
    }

    public void prepareActionsForTutorial() {
        // The row snaps shut without animation, which fires onClosed if it was open, and then the
        // buttons are rebuilt.
        setTutorialMode(true);
        close(false);
        bindActions();
    }

    public void resetActions() {
        close(false);
        bindActions();
    }

    public void closeTutorial(boolean animate) {
        close(animate);
        if (tutorialListener != null) {
            tutorialListener.onCloseTutorial(false);
        }
    }

    public void close() {
        close(true);
    }

    private void close(boolean animate) {
        // Cancelling first also ends any scripted chain, since the running action is cleared and a
        // cancelled animation never runs its end callback.
        cancelAnimation();
        if (animate) {
            settleTo(0, SETTLE_DURATION, 0, null);
        } else {
            setDistance(0);
        }
    }

    public void runScrollAction(final ScrollAction action) {
        // Cancelling also clears any running action, so the new one replaces a chain in progress
        // instead of queueing behind it.
        cancelAnimation();
        actionInfo.running = action;
        // The target is relative to the current offset and floored at 0: from offset 50, CLOSE by
        // 80 gives max(0, -30) = 0, while OPEN by 80 gives 130, which may pass the actions' width
        // because the clamp is lifted while running.
        int target = action.type == SCROLL_OPEN
                ? state.getDistance() + action.translation
                : state.getDistance() - action.translation;
        settleTo(Math.max(0, target), action.duration, action.delay, new Runnable() {
            @Override
            public void run() {
                // Cleared before chaining; runScrollAction sets it again for the next step, and
                // with no next step the width clamp returns.
                actionInfo.running = null;
                if (action.next != null) {
                    runScrollAction(action.next);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no action row, or in tutorial mode, the row never intercepts and onTouchEvent falls
        // back to FrameLayout's own handling.
        if (tutorialMode || getActionsLayout() == null) {
            return false;
        }
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for the slop test; lastX is the base for the
                // step-by-step offset changes in onTouchEvent.
                state.setCurX(ev.getX());
                state.setCurY(ev.getY());
                state.setLastX(ev.getX());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - state.getCurX();
                float dy = ev.getY() - state.getCurY();
                // With a slop of 8, dx -20 and dy 5 start a drag, while dx -20 and dy 30 leave the
                // gesture to the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    cancelAnimation();
                    // Resetting lastX here means the slop distance already travelled does not jump
                    // the content.
                    state.setLastX(ev.getX());
                    // Keeps the parent list from taking the gesture back for a vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tutorialMode || getActionsLayout() == null) {
            return super.onTouchEvent(ev);
        }
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state.setCurX(ev.getX());
                state.setCurY(ev.getY());
                state.setLastX(ev.getX());
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moving the finger left raises the offset: lastX 300 to x 290 adds 10 pixels, and
                // setDistance clamps the sum.
                setDistance(state.getDistance() + (int) (state.getLastX() - ev.getX()));
                state.setLastX(ev.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int width = getActionsWidth();
                // A fling decides first, with a leftward (negative) velocity opening and a
                // rightward one closing; without a fling half the width decides, so width 240
                // opens from offset 130 and closes from 120 or less.
                boolean open = scrollGestureListener.velocityX != 0
                        ? scrollGestureListener.velocityX < 0
                        : state.getDistance() > width / 2;
                settleTo(open ? width : 0, SETTLE_DURATION, 0, null);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Returns every current button to the source's pool, then takes one per source item; without
     * both an action row and a source nothing changes.
     */
    private void bindActions() {
        QuickActionLayout layout = getActionsLayout();
        if (layout == null || actionsSource == null) {
            return;
        }
        QuickActionsAdapter.ViewPool pool = actionsSource.getViewPool();
        while (layout.getChildCount() > 0) {
            View child = layout.getChildAt(0);
            layout.removeViewAt(0);
            pool.recycle(child);
        }
        for (int i = 0; i < actionsSource.getCount(); i++) {
            View actionView = pool.get();
            actionsSource.bindView(actionView, i);
            // Set after bindView, so it replaces any click listener bindView set; an action's own
            // listener has to be kept in the tag.
            actionView.setOnClickListener(actionClickListener);
            layout.addView(actionView);
        }
    }

    private QuickActionLayout getActionsLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof QuickActionLayout) {
                return (QuickActionLayout) getChildAt(i);
            }
        }
        return null;
    }

    private int getActionsWidth() {
        QuickActionLayout layout = getActionsLayout();
        // Zero before layout or without an action row, which through setDistance's clamp keeps the
        // offset at 0.
        return layout == null ? 0 : layout.getWidth();
    }

    private void settleTo(int distance, int duration, int delay, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(state.getDistance(), distance);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setDistance, so frames are clamped and open/closed
                // callbacks fire from here.
                setDistance((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel too; this flag keeps onEnd from
            // running in that case.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        actionInfo.running = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Outside a scripted action the offset stays within the actions' width.
     */
    private void setDistance(int distance) {
        // While a scripted action runs the upper bound is lifted; otherwise it is the action row's
        // current width.
        int max = actionInfo.running == null ? getActionsWidth() : Integer.MAX_VALUE;
        int clamped = Math.max(0, Math.min(distance, max));
        boolean wasShown = state.getDistance() > 0;
        state.setDistance(clamped);
        state.setPending(clamped > 0);
        applyDistance(clamped);
        // Callbacks fire only when the offset crosses zero: 0 to 30 calls onOpened, 30 to 80
        // nothing, 80 to 0 onClosed.
        if (openStateListener != null && wasShown != clamped > 0) {
            if (clamped > 0) {
                openStateListener.onOpened();
            } else {
                openStateListener.onClosed();
            }
        }
    }

    private void applyDistance(int distance) {
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).setTranslationX(-distance);
        QuickActionLayout layout = getActionsLayout();
        if (layout != null) {
            // The action row starts its own width beyond the right edge and slides in as the
            // offset grows: with width 240, offset 100 puts it at 140 and offset 240 at 0.
            layout.setTranslationX(layout.getWidth() - distance);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The action row's width is known only after layout, so its position is worked out again
        // here from the stored offset.
        applyDistance(state.getDistance());
    }
}
