/*
 * Callers fill this mutable holder through its setters, and the snackbar reads it through the
 * getters. Left untouched, it holds start-aligned text, a no-op SnackbarCallback, a zero duration
 * and every flag off, so a snackbar hides itself by default.
 */
package ru.pelraro.snackbar;

import android.view.Gravity;
import android.view.View;

/**
 * What a snackbar shows and how: its message, optional action, duration and callbacks. A snackbar
 * hides itself after the duration unless it is indefinite.
 */
public class SnackbarParams {

    public enum TextAlignment {
        START, CENTER
    }

    private CharSequence message;
    /**
     * Changed only by the two-argument setMessage; getGravity turns it into a Gravity value.
     */
    private TextAlignment textAlignment = TextAlignment.START;
    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private View.OnClickListener clickListener;
    /**
     * Starts as a no-op listener, so getCallback returns a listener even when setCallback was
     * never called.
     */
    private SnackbarController.Listener callback = new SnackbarCallback();
    /**
     * Stays zero until setDuration is called; isAutoHide reads only the indefinite flag, never
     * this value.
     */
    private int duration;
    private boolean indefinite;
    private boolean swipeToDismiss;
    private boolean errorStyle;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Sets the alignment as well; the one-argument setMessage and setText keep whatever alignment
     * was set before.
     */
    public void setMessage(CharSequence message, TextAlignment alignment) {
        this.message = message;
        this.textAlignment = alignment;
    }

    /**
     * The same as setMessage.
     */
    public void setText(CharSequence text) {
        setMessage(text);
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * CENTER gives Gravity.CENTER; START gives START | CENTER_VERTICAL, so the text sits at the
     * start edge but stays vertically centred.
     */
    public int getGravity() {
        return textAlignment == TextAlignment.CENTER ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
    }

    public void setAction(CharSequence text, View.OnClickListener listener) {
        actionText = text;
        actionListener = listener;
    }

    public CharSequence getActionText() {
        return actionText;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    /**
     * The snackbar hides after its action was clicked; no caller asks to keep it.
     */
    public boolean isKeepShownOnAction() {
        return false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setCallback(SnackbarController.Listener callback) {
        this.callback = callback;
    }

    public SnackbarController.Listener getCallback() {
        return callback;
    }

    /**
     * @param duration milliseconds the snackbar stays
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setIndefinite() {
        indefinite = true;
    }

    /**
     * Same effect as setIndefinite.
     */
    public void setIndefiniteDuration() {
        setIndefinite();
    }

    /**
     * True until setIndefinite or setIndefiniteDuration runs; nothing turns auto-hide back on for
     * the same object.
     */
    public boolean isAutoHide() {
        return !indefinite;
    }

    /**
     * Once set, the flag stays on, since nothing clears it.
     */
    public void setSwipeToDismiss() {
        swipeToDismiss = true;
    }

    public boolean isSwipeToDismiss() {
        return swipeToDismiss;
    }

    public void setErrorStyle() {
        errorStyle = true;
    }
}
