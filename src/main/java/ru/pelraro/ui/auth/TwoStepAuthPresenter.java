/*
 * Defines the contract between the two-step login screen and its presenter. The presenter receives
 * view events and lifecycle calls, View lists what the presenter can make the screen do, and
 * LoginActions covers sign-in actions. Step names the screens that setLoginAndShowStep can show,
 * and Theme selects the layout.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public interface TwoStepAuthPresenter extends AuthEvents {

    void attachView(View view);
    View.Theme getTheme();
    void initialize(String defaultLogin, Bundle args);
    void onAccountClick();
    void onAddAccountClick();
    void onRetryLogin(String lastFailedLogin);
    void onBackPressed();
    void onSignInBySmsClick();
    void onProceed(String login);
    void onSignIn();
    void onBindAccount();
    void onDetach();
    void onFragmentPause(String lastLogin);
    void resume();
    void restoreState(Bundle savedInstanceState);
    void onNavigateUp();
    void onSaveState(Bundle outState);
    void onAuthFailed();

    enum FocusedField {
        LOGIN,
        PASSWORD,
    }

    interface LoginActions {
        void onFinish();
        void onOAuthLogin(Authenticator.Type type);
        void onVkConnect();
    }

    interface View {
        void setLoginText(String login);
        void startRegistration();
        void openLoginScreen(Bundle args);
        void dismiss();
        void focusField(FocusedField focusedField);
        void showMessage(String message);
        void showProgress();
        void hideProgress();
        void setLoginAndShowStep(String login, Step step);
        void showErrorMessage(String message);
        void showInvalidEmailError(Step step);

        void showServerError(Step step);

        void openComAccount();

        /**
         * Screens the presenter can show; the fragment maps each one to a callback.
         */
        enum Step {
            LOGIN, PASSWORD, PASSWORD_WITHOUT_RESTORE, PASSWORD_WITH_SMS,
            /**
             * Its string form is "PASSWORD_WITH_SMS", so toString cannot tell it apart from
             * PASSWORD_WITH_SMS, and valueOf on that string returns PASSWORD_WITH_SMS.
             */
            PASSWORD_WITH_SMS_REVERSED("PASSWORD_WITH_SMS");

            private final String mCustomName;

            @Override
            public String toString() {
                // The no-argument constructor stores null, which TextUtils.isEmpty treats as
                // empty, so the constant's own name is used.
                return TextUtils.isEmpty(mCustomName) ? name() : mCustomName;
            }

            Step(String customName) {
                mCustomName = customName;
            }

            Step() {
                this(null);
            }
        }

        enum Theme {
            /**
             * Each theme carries its layout resource, which the fragment's getLayoutId returns.
             */
            DEFAULT(R.layout.two_step), UNIVERSAL_WINDOW(R.layout.leeloo_universal_two_step_window);
            private final int mLayoutId;

            Theme(int layoutId) {
                mLayoutId = layoutId;
            }

            public int getLayoutId() {
                return mLayoutId;
            }
        }

    }

}
