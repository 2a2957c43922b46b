/*
 * Shows one custom snackbar view inside a parent ViewGroup and reports shown, hidden and dismissed
 * events to a listener. The view slides in from below and back out, and its message and button
 * fade in and out. show binds a SnackbarParams: if no view is attached it inflates and adds a new
 * layout, then sets text, the action button, click and swipe handlers, and schedules an auto-hide
 * on a main-thread handler. Hiding runs the slide-out animation and then removes the view through
 * removeFromParent, which calls notifyHidden; subclasses override notifyHidden to chain the next
 * snackbar. The layout field is replaced on each inflate, so the view lookups address the latest
 * view.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import ru.pelraro.ui.statusbar.SwipeDismissListener;

public class BaseSnackBarUpdater {
    protected Context context;
    private final ViewGroup parent;
    private final LayoutInflater inflater;
    private SnackbarLayoutHelper layoutHelper;
    /**
     * Null until the first show and kept after removal, so isAttached checks for a parent rather
     * than only for null.
     */
    private BaseMailSnackBarLayout layout;

    /**
     * Null means no anchor, so the layout params place the view at the bottom of the parent.
     */
    private Integer anchorId;
    /**
     * True from the start of the slide-out until its end; it blocks a second hide, and show and
     * the deferred show step use it to detect a running hide.
     */
    private boolean hiding;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread wherever scheduleHide is
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so cancelHide removes exactly the pending auto-hide by identity.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideIfAttached();
        }
    };
    private SnackbarController.Listener callback = new SnackbarCallback();

    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, int anchor, CoordinatorLayout.Behavior<View> behavior) {
        this(parent, inflater, context, behavior);
        anchorId = anchor;
    }

    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        layoutHelper = new SnackbarLayoutHelper(getContext(), behavior);
        anchorId = null;
    }

    private void showView() {
        inflateView();
        parent.addView(layout);
        // The start position is the layout height plus the offset, and animateIn moves the view to
        // the offset. Both run after the layout pass so the height is known.
        final BaseMailSnackBarLayout shown = layout;
        shown.post(new Runnable() {
            @Override
            public void run() {
                // A newer layout or a hide that started before this step ran means the step is out
                // of date, and animating would move the wrong view.
                if (shown != layout || hiding) {
                    return;
                }
                ViewCompat.setTranslationY(layout, layout.getHeight() + layoutHelper.getTranslationOffset());
                layoutHelper.animateIn(layout, new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        callback.onShown();
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        // The view was inflated invisible and becomes visible only once the slide
                        // starts, so it never shows at its start position before moving.
                        layout.setVisibility(View.VISIBLE);
                        // The content fades in 70 ms after the slide starts and takes 180 ms, so
                        // it finishes at 250 ms, within the 300 ms slide.
                        BaseSnackBarUpdater.this.animateIn(70, 180);
                    }
                });
            }
        });
    }

    private void hideView() {
        if (!hiding) {
            hiding = true;
            layoutHelper.animateOut(layout, new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // Cleared before removeFromParent, so a show started from the hidden callback
                    // does not see a running hide.
                    hiding = false;
                    removeFromParent();
                }

                @Override
                public void onAnimationStart(View view) {
                    BaseSnackBarUpdater.this.animateOut(0, 180);
                }
            });
        }
    }

    private Button getActionButton() {
        return (Button) layout.findViewById(IdRes.ACTION_BUTTON);
    }

    private TextView getMessageView() {
        return (TextView) layout.findViewById(IdRes.MESSAGE_TEXT);
    }

    private BaseMailSnackBarLayout getLayout() {
        return layout;
    }

    private void inflateView() {
        // The parent is passed so the inflated root gets params of the right type, but attach is
        // false because showView adds the view itself.
        layout = (BaseMailSnackBarLayout) inflater.inflate(layoutHelper.getLayoutRes(), parent, false);
        // With no outline provider the view casts no elevation shadow.
        layout.setOutlineProvider(null);
        layout.setVisibility(View.INVISIBLE);  //чтобы не было видно в момент старта анимации
        layout.setLayoutParams(layoutHelper.createLayoutParams(anchorId, parent));
        getMessageView().setVisibility(View.VISIBLE);
    }

    private void hideAction() {
        getActionButton().setVisibility(View.GONE);
        final TextView message = getMessageView();
        final int left = message.getPaddingLeft();
        // Without a button the right padding is made equal to the left, so the message stays
        // centred; showAction sets it to zero so the text sits next to the button.
        message.setPadding(left, message.getPaddingTop(), left, message.getPaddingBottom());
    }

    private void showAction(SnackbarParams params) {
        getActionButton().setVisibility(View.VISIBLE);
        getActionButton().setText(params.getActionText());
        // With keepShownOnAction the raw listener is used and the snackbar stays; otherwise the
        // wrapper also hides it after the click.
        if (params.isKeepShownOnAction()) {
            getActionButton().setOnClickListener(params.getActionListener());
        } else {
            getActionButton().setOnClickListener(new ActionClickListener(params.getActionListener()));
        }
        final TextView message = getMessageView();
        message.setPadding(message.getPaddingLeft(), message.getPaddingTop(), 0, message.getPaddingBottom());
    }

    public void onInit() {

    }

    private void setCallback(SnackbarController.Listener callback) {
        this.callback = callback;
    }

    private void showIfNotAttached() {
        if (!isAttached()) {
            showView();
        }
    }

    /**
     * The delay is in milliseconds; show calls cancelHide first, so only one auto-hide is pending.
     */
    protected void scheduleHide(int delay) {
        handler.postDelayed(hideRunnable, delay);
    }

    protected void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }


    protected void animateIn(int startDeley, int duration) {
        ViewCompat.setAlpha(getMessageView(), 0f);
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(getMessageView());
        anim.alpha(1f);
        anim.setDuration(duration);
        anim.setStartDelay(startDeley);
        anim.start();
        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 0f);
            ViewPropertyAnimatorCompat animB = ViewCompat.animate(getActionButton());
            animB.alpha(1f);
            animB.setDuration(duration);
            animB.setStartDelay(startDeley);
            animB.start();
        }
    }

    /**
     * Starting from alpha 1 means a fade-out interrupting a fade-in jumps to full opacity first.
     */
    protected void animateOut(int startDeley, int duration) {
        ViewCompat.setAlpha(getMessageView(), 1f);
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(getMessageView());
        anim.alpha(0f);
        anim.setDuration(duration);
        anim.setStartDelay(startDeley);
        anim.start();
        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 1f);
            ViewPropertyAnimatorCompat animB = ViewCompat.animate(getActionButton());
            animB.alpha(0f);
            animB.setDuration(duration);
            animB.setStartDelay(startDeley);
            animB.start();
        }
    }

    /**
     * Needs an inflated layout, which show guarantees by calling showIfNotAttached first.
     */
    public void bindParams(SnackbarParams params) {
        getMessageView().setText(params.getMessage());
        getMessageView().setGravity(params.getGravity());
        if (params.getActionText() != null) {
            showAction(params);
        } else {
            hideAction();
        }
        getLayout().setOnClickListener(params.getClickListener());
        setCallback(params.getCallback());
        if (params.isSwipeToDismiss()) {
            getLayout().setOnTouchListener(new SwipeDismissListener(context, new SwipeDismissListener.DismissListener() {
                @Override
                public void onDismiss() {
                    // A swipe removes the view at once with no animation, so listeners get
                    // onHidden through notifyHidden before onDismissed.
                    removeFromParent();
                    callback.onDismissed();
                }
            }));
        }
    }

    public Context getContext() {
        return context;
    }

    protected void hideIfAttached() {
        if (isAttached()) {
            hideView();
        }
    }

    protected void removeFromParent() {
        // The check means notifyHidden fires at most once for each attached view.
        if (isAttached()) {
            parent.removeView(layout);
            notifyHidden();
        }
    }

    public boolean isAttached() {
        return layout != null && layout.getParent() != null;
    }

    /**
     * Removes the view and cancels the auto-hide without calling notifyHidden, so the listener
     * hears nothing and a subclass chain does not advance.
     */
    public void dismiss() {
        if (parent != null) {
            parent.removeView(layout);
        }
        cancelHide();
    }

    protected void notifyHidden() {
        callback.onHidden();
    }

    public void setAnchorId(Integer anchorId) {
        this.anchorId = anchorId;
        if (layout != null) {
            // Only the current layout is updated here; layouts inflated later read anchorId in
            // inflateView.
            layout.setLayoutParams(layoutHelper.createLayoutParams(anchorId, parent));
        }
    }

    public void show(SnackbarParams params) {
        if (hiding) {
            // A running hide is dropped and its view removed, so the new content gets a fresh view.
            ViewCompat.animate(layout).setListener(null).cancel();
            hiding = false;
            if (isAttached()) {
                // Only the shown params hear of it; a queue must not move on to other params here.
                parent.removeView(layout);
                callback.onHidden();
            }
        }
        // An attached view that was not hiding is reused, and its content is rebound in place
        // without a new slide-in.
        showIfNotAttached();
        bindParams(params);
        // A params without auto-hide leaves the view up until it is hidden or dismissed
        // explicitly.
        cancelHide();
        if (params.isAutoHide()) {
            scheduleHide(params.getDuration());
        }
    }

    /**
     * Wraps the action listener so one tap runs it and then hides the snackbar.
     */
    private class ActionClickListener implements View.OnClickListener {

        private final View.OnClickListener delegate;

        private ActionClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // Clearing the listener first makes further taps during the slide-out do nothing.
            getActionButton().setOnClickListener(null);
            delegate.onClick(v);
            hideIfAttached();
        }
    }
}
