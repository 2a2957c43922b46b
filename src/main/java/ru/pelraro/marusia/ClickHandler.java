package ru.pelraro.marusia;

/**
 * Click callback with a nested view contract for showing or hiding an error message resource and a
 * progress indicator.
 */
public interface ClickHandler {
    void onClick();

    interface ProgressView {
        void showErrorRes(int messageRes);

        void hideError();

        void showProgress(boolean showProgress);
    }
}
