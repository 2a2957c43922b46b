package ru.pelraro.snackbar;

/**
 * A snackbar listener that does nothing; subclasses override what they need.
 */
public class SnackbarCallback implements SnackbarController.Listener {

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onDismissed() {
    }
}
