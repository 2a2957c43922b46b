/*
 * Keeps the bottom bar's logical state in step with BottomBarAnimator, registering itself as the
 * animator's state listener. A request matching the current direction or resting state is dropped.
 * A request that opposes a running animation is stored as pendingState, and the animator's end
 * callback applies it before clearing it. Animated requests move HIDDEN through SHOWING to SHOWN
 * and through HIDING back; instant ones jump straight between SHOWN and HIDDEN.
 */
package ru.pelraro.ui.bottombar;

public class StateMachine implements BottomBarListener {
    private final BottomBarAnimator animator;
    /**
     * Starts HIDDEN without touching the view; restore pushes the logical state onto the view.
     */
    private State state = State.HIDDEN;
    /**
     * Request waiting for the running animation to end; only one is kept, so a newer request
     * replaces or clears an older one.
     */
    private State pendingState = null;

    public StateMachine(BottomBarAnimator animator) {
        this.animator = animator;
        animator.addStateListener(this);
    }

    /**
     * Example: calling show and then hide during the slide-in leaves pendingState at HIDING. When
     * the slide ends, this calls hide, which starts the slide-out. The pending request is cleared
     * afterwards so it runs once.
     */
    @Override
    public void onShown() {
        state = State.SHOWN;
        if (pendingState == State.HIDDEN) {
            hideImmediately();
        } else if (pendingState == State.HIDING) {
            hide();
        }
        pendingState = null;
    }

    @Override
    public void onHidden() {
        state = State.HIDDEN;
        if (pendingState == State.SHOWN) {
            showImmediately();
        } else if (pendingState == State.SHOWING) {
            show();
        }
        pendingState = null;
    }

    void hide() {
        if (state == State.SHOWN) {
            state = State.HIDING;
            animator.hide();
        } else if (state == State.SHOWING) {
            pendingState = State.HIDING;
        } else {
            // Already hiding or hidden, so there is nothing to start, and any queued show is
            // discarded.
            pendingState = null;
        }
    }

    /**
     * Only a fully shown bar can jump to hidden now; during a slide-in the jump waits for onShown.
     */
    void hideImmediately() {
        if (state == State.SHOWN) {
            animator.hideImmediately();
            state = State.HIDDEN;
        } else if (state == State.SHOWING) {
            pendingState = State.HIDDEN;
        } else {
            pendingState = null;
        }
    }

    /**
     * Symmetric to hide: starts the slide-in only from HIDDEN, queues the request during HIDING,
     * and otherwise drops any pending request.
     */
    void show() {
        if (state == State.HIDDEN) {
            state = State.SHOWING;
            animator.show();
        } else if (state == State.HIDING) {
            pendingState = State.SHOWING;
        } else {
            pendingState = null;
        }
    }

    void showImmediately() {
        if (state == State.HIDDEN) {
            animator.showImmediately();
            state = State.SHOWN;
        } else if (state == State.HIDING) {
            pendingState = State.SHOWN;
        } else {
            pendingState = null;
        }

    }

    /**
     * Reapplies the resting position matching the logical state to the view; it does nothing while
     * an animation is in flight.
     */
    void restore() {
        if (state == State.HIDDEN) {
            animator.hideImmediately();
        } else if (state == State.SHOWN) {
            animator.showImmediately();
        }
    }

    public enum State {
        HIDDEN,
        HIDING,
        SHOWN,
        SHOWING
    }
}
