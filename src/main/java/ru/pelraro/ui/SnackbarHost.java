/*
 * Gives callers the host's SnackbarController through a single getter.
 */
package ru.pelraro.ui;

import ru.pelraro.snackbar.SnackbarController;

public interface SnackbarHost {

    SnackbarController getSnackbarController();

}
