package ru.pelraro.ui.auth;

import com.google.android.material.textfield.TextInputLayout;

import ru.pelraro.auth.AuthErrorView;

/**
 * Shows a login screen's error as the error of a text input layout: set with the text, cleared
 * without it.
 */
public class InputErrorHolder implements AuthErrorView {

    private final TextInputLayout inputLayout;

    public InputErrorHolder(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void showError(String message) {
        inputLayout.setError(message);
    }

    @Override
    public void hideError() {
        inputLayout.setError(null);
    }
}
