package ru.pelraro.snackbar;

/**
 * A screen that shows snackbars through its own queue.
 */
public interface SnackbarUpdater {

    boolean enqueue(SnackbarParams params);

    void replaceSnackbar(SnackbarParams old, SnackbarParams params);

    void showSnackbar(SnackbarParams params);
}
