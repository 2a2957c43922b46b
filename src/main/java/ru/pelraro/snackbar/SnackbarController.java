package ru.pelraro.snackbar;

public interface SnackbarController {
    /**
     * onShown follows the in-animation, onHidden follows removal, and onDismissed follows a swipe.
     */
    interface Listener {
        void onShown();

        void onHidden();

        void onDismissed();
    }

    /**
     * Both implementations always return true.
     */
    boolean enqueue(SnackbarParams params);

    void dismiss2(SnackbarParams params);

    /**
     * Dismisses the snackbar of the given params, as dismiss2 does.
     */
    default void dismiss(SnackbarParams params) {
        dismiss2(params);
    }

    /**
     * Replaces one shown snackbar by another, as replace2 does. An implementation overrides one of
     * replace and replace2.
     */
    default void replace(SnackbarParams oldState, SnackbarParams newState) {
        replace2(oldState, newState);
    }

    default void replace2(SnackbarParams old, SnackbarParams params) {
        replace(old, params);
    }
}
