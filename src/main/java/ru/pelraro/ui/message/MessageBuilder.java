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

    /**
     * The message's text.
     */
    default T setMessage(String text) {
        return setText(text);
    }

    default T setMessage(int text) {
        return setTextResource(text);
    }

    /**
     * The message as built so far, ready to show.
     */
    @SuppressWarnings("unchecked")
    default T build() {
        return (T) this;
    }
}
