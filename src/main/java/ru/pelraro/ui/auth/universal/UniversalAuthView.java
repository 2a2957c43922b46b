package ru.pelraro.ui.auth.universal;

import android.view.View;

import ru.pelraro.auth.AuthErrorView;
import ru.pelraro.ui.auth.TwoStepAuthPresenter;

/**
 * Contract for the universal auth screen's two actions, step mode and theme.
 */
public interface UniversalAuthView {
    AuthErrorView getPrimaryAction(View layout);
    AuthErrorView getSecondaryAction(View layout);
    boolean isTwoStep();
    TwoStepAuthPresenter.View.Theme getTheme();
}
