package ru.pelraro.ui.auth.universal;

import android.view.View;

import ru.pelraro.auth.AuthErrorView;
import ru.pelraro.ui.auth.TwoStepAuthPresenter;

/**
 * Contract for the universal auth screen's two error views, step mode and theme.
 */
public interface UniversalAuthView {
    AuthErrorView getPrimaryErrorView(View layout);
    AuthErrorView getSecondaryErrorView(View layout);
    boolean isTwoStep();
    TwoStepAuthPresenter.View.Theme getTheme();
}
