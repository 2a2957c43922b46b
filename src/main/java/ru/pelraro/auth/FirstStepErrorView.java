package ru.pelraro.auth;

import android.view.View;
import android.widget.TextView;

/**
 * The error line under the login field of the first sign-in step: shown with the text, hidden
 * without it.
 */
public class FirstStepErrorView implements AuthErrorView {

    private final TextView errorText;

    public FirstStepErrorView(TextView errorText) {
        this.errorText = errorText;
    }

    @Override
    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        errorText.setVisibility(View.GONE);
    }
}
