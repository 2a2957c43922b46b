package ru.pelraro.ui;

/**
 * A screen that shows a message as a toast.
 */
public interface MessageToastHost {
    void showToast(String message);
}
