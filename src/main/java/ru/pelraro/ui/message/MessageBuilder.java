package ru.pelraro.ui.message;

import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;

/**
 * Builds a message for the user step by step; each step returns the builder itself, and show()
 * displays the result.
 */
public interface MessageBuilder<T extends MessageBuilder<T>> extends Showable {
    T pin();

    T disableFallback();

    T setDisplayStyle(DisplayStyle displayStyle);

    T setSnackbarHost(SnackbarController snackbarHost);

    T setText(String text);

    T setTextResource(int text);

    T useDefaultStyle();

    // The screens name the same steps in their own words; each of these is one of the steps above.

    default T setText(int text) {
        return setTextResource(text);
    }

    default T setTextRes(int text) {
        return setTextResource(text);
    }

    default T textRes(int text) {
        return setTextResource(text);
    }

    default T withMessage(int text) {
        return setTextResource(text);
    }

    /**
     * The message's text.
     */
    default T setMessage(String text) {
        return setText(text);
    }

    default T setMessage(int text) {
        return setTextResource(text);
    }

    default T withMessage(String text) {
        return setText(text);
    }

    default T withMessageRes(int text) {
        return setTextResource(text);
    }

    default T message(int text) {
        return setTextResource(text);
    }

    default T text(String text) {
        return setText(text);
    }

    default T message(String text) {
        return setText(text);
    }

    /**
     * How long the message stays (setDisplayStyle).
     */
    default T closeDelay(DisplayStyle displayStyle) {
        return setDisplayStyle(displayStyle);
    }

    default T withSnackbarController(SnackbarController snackbarHost) {
        return setSnackbarHost(snackbarHost);
    }

    default T setSnackbar(SnackbarController snackbarHost) {
        return setSnackbarHost(snackbarHost);
    }

    default T controller(SnackbarController snackbarHost) {
        return setSnackbarHost(snackbarHost);
    }

    /**
     * Shows the message as a snackbar of the given screen's queue; null leaves the default host.
     */
    @SuppressWarnings("unchecked")
    default T withSnackbarUpdater(final SnackbarUpdater updater) {
        if (updater == null) {
            return (T) this;
        }
        return setSnackbarHost(new SnackbarController() {
            @Override
            public boolean enqueue(SnackbarParams params) {
                return updater.enqueue(params);
            }

            @Override
            public void dismiss2(SnackbarParams params) {
            }

            @Override
            public void replace2(SnackbarParams old, SnackbarParams params) {
                updater.replaceSnackbar(old, params);
            }
        });
    }

    /**
     * An important message is shown as a toast whether a snackbar host is there or not (pin).
     */
    default T important() {
        return pin();
    }

    /**
     * The long style (useDefaultStyle).
     */
    default T setLongDuration() {
        return useDefaultStyle();
    }

    default T longDuration() {
        return useDefaultStyle();
    }

    /**
     * An error stays as long as the long style and has no style of its own.
     */
    default T setError() {
        return useDefaultStyle();
    }

    /**
     * The message in the app's own look (useDefaultStyle).
     */
    default T setTheme() {
        return useDefaultStyle();
    }

    /**
     * The message is built step by step already; this ends the steps before show().
     */
    @SuppressWarnings("unchecked")
    default T build() {
        return (T) this;
    }
}
