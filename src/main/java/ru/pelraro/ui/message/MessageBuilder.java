package ru.pelraro.ui.message;

import ru.pelraro.snackbar.SnackbarController;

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

    default T setMessage(int text) {
        return setTextResource(text);
    }

    default T setMessage(String text) {
        return setText(text);
    }

    default T text(String text) {
        return setText(text);
    }

    default T withSnackbarController(SnackbarController snackbarHost) {
        return setSnackbarHost(snackbarHost);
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
     * An error stays as long as the long style. guessed: no style of its own.
     */
    default T setError() {
        return useDefaultStyle();
    }

    /**
     * The message as built so far; show() displays it.
     */
    @SuppressWarnings("unchecked")
    default T build() {
        return (T) this;
    }
}
