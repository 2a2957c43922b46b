/*
 * Both startActionMode overloads hand the platform a NotifyingCallback that wraps the caller's
 * callback. A mode that starts is recorded in actionMode and the listeners are told. When the
 * wrapper's onDestroyActionMode runs, it clears that record and tells the listeners the mode
 * finished. finishActionMode acts only through the recorded mode. A theme change repaints the
 * view's background and, on Android 10 and later, sets the page's force-dark setting.
 */
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view that shows a letter's body. Its listeners are told when a text selection's action
 * mode starts and ends, and its background follows the light or dark theme.
 */
public class MailWebView extends WebView {

    /**
     * Told when the action mode of a text selection in the letter starts and when it ends.
     */
    public interface ActionModeListener {
        void onActionModeStarted();

        void onActionModeFinished();
    }

    private static final int DARK_BACKGROUND = 0xFF19191A;

    private final List<ActionModeListener> actionModeListeners = new ArrayList<>();
    /**
     * The mode last started through this view, or null once it has been destroyed;
     * finishActionMode needs it.
     */
    private ActionMode actionMode;

    public MailWebView(Context context) {
        super(context);
    }

    public MailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addActionModeListener(ActionModeListener listener) {
        // Null or already added listeners are ignored, so a listener is never told twice per
        // event.
        if (listener != null && !actionModeListeners.contains(listener)) {
            actionModeListeners.add(listener);
        }
    }

    public void removeActionModeListener(ActionModeListener listener) {
        actionModeListeners.remove(listener);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The platform sees only the wrapper, which forwards each callback step and reports the
        // mode's end.
        return onActionModeStarted(super.startActionMode(new NotifyingCallback(callback)));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return onActionModeStarted(super.startActionMode(new NotifyingCallback(callback), type));
    }

    private ActionMode onActionModeStarted(ActionMode mode) {
        // A refused mode (null) is neither recorded nor announced, but the null is still returned
        // to the caller.
        if (mode != null) {
            actionMode = mode;
            // A copy is looped over, so a listener may add or remove listeners while it is being
            // told.
            for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                listener.onActionModeStarted();
            }
        }
        return mode;
    }

    /**
     * Ends the text selection's action mode, if one is shown.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            // Finishing makes the platform call the wrapper's onDestroyActionMode, which clears
            // actionMode and tells the listeners.
            actionMode.finish();
        }
    }

    /**
     * Paints the background of the theme before any content is loaded.
     */
    public void initBackground(Context context, boolean darkTheme) {
        setBackgroundColor(darkTheme ? DARK_BACKGROUND : Color.WHITE);
    }

    /**
     * Switches the background, and the page's own colours where the platform can darken them.
     */
    @SuppressWarnings("deprecation")
    public void toggleDarkTheme(Context context, boolean darkTheme) {
        initBackground(context, darkTheme);
        // setForceDark exists only from Android 10 (Q); older versions get only the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSettings().setForceDark(darkTheme ? android.webkit.WebSettings.FORCE_DARK_ON
                    : android.webkit.WebSettings.FORCE_DARK_OFF);
        }
        invalidate();
    }

    /**
     * An inner class, so that onDestroyActionMode can reach the view's actionMode and listeners.
     */
    private final class NotifyingCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback callback;

        NotifyingCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, android.graphics.Rect outRect) {
            // Only a Callback2 can give the content rect itself; a plain callback falls back to
            // Callback2's default.
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
            // Cleared only when the destroyed mode is the recorded one, so the end of an older
            // mode keeps a newer one.
            if (mode == actionMode) {
                actionMode = null;
            }
            // Listeners hear of every destroyed mode of a wrapper, even one no longer recorded.
            for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                listener.onActionModeFinished();
            }
        }
    }
}
