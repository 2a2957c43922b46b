/*
 * Tests TwoStepAuthPresenterImpl by handing it dynamic proxies for LoginActions and View that
 * record each call as text. A record is the method name followed by its arguments, with a Bundle
 * reduced to its "add_account_login" string. The presenter helper wires things in a fixed order:
 * construct, attach the view, restore state, then initialize with a login. Each test then compares
 * the whole call list, so any extra, missing or reordered call fails.
 */
package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ui.auth.TwoStepAuthPresenter.View;
import ru.pelraro.ui.auth.TwoStepAuthPresenter.View.Step;

@RunWith(RobolectricTestRunner.class)
public class TwoStepAuthPresenterImplTest {

    /**
     * Both proxies write to this one list, so view calls and action calls interleave in the order
     * they happened; JUnit makes a new instance, and so a new list, for each test.
     */
    private final List<String> calls = new ArrayList<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            if (args != null) {
                for (Object arg : args) {
                    // For example, a Bundle carrying user@localhost records as "openLoginScreen
                    // user@localhost".
                    call.append(' ').append(arg instanceof Bundle ? ((Bundle) arg).getString("add_account_login") : arg);
                }
            }
            calls.add(call.toString());
            return null;
        }));
    }

    private TwoStepAuthPresenterImpl presenter(Bundle state) {
        TwoStepAuthPresenterImpl presenter = new TwoStepAuthPresenterImpl(RuntimeEnvironment.getApplication(),
                recorder(TwoStepAuthPresenter.LoginActions.class), View.Theme.DEFAULT);
        // The view is attached before initialize, so the first setLoginAndShowStep reaches the
        // recorder; a null state starts a fresh flow.
        presenter.attachView(recorder(View.class));
        presenter.restoreState(state);
        presenter.initialize("user@localhost", null);
        return presenter;
    }

    @Test
    public void backFromPasswordStepReturnsToLoginAndThenLeaves() {
        TwoStepAuthPresenterImpl presenter = presenter(null);
        presenter.switchStep(Step.PASSWORD);
        presenter.onBackPressed();
        presenter.onNavigateUp();
        assertEquals(List.of("setLoginAndShowStep user@localhost LOGIN", "setLoginAndShowStep user@localhost PASSWORD",
                "setLoginAndShowStep user@localhost LOGIN", "dismiss"), calls);
    }

    @Test
    public void savedReversedSmsStepComesBackAsItself() {
        TwoStepAuthPresenterImpl first = presenter(null);
        first.switchStep(Step.PASSWORD_WITH_SMS_REVERSED);
        Bundle state = new Bundle();
        // The step goes through a Bundle and is read back by a second presenter, which the test
        // checks through its currentStep field.
        first.onSaveState(state);
        assertEquals(Step.PASSWORD_WITH_SMS_REVERSED, presenter(state).currentStep);
    }

    @Test
    public void smsSignInNeedsAnEmailLogin() {
        TwoStepAuthPresenterImpl presenter = presenter(null);
        // Five events follow the initial call but only four calls are expected after it, so one of
        // these events records nothing.
        presenter.onFragmentPause("user@example.org");
        presenter.onSignInBySmsClick();
        presenter.onFragmentPause("user@localhost");
        presenter.onSignInBySmsClick();
        presenter.onAuthError(601);
        presenter.onAuthError(1);
        presenter.onRetryLogin("user@localhost");
        assertEquals(List.of("setLoginAndShowStep user@localhost LOGIN", "onOAuthLogin SMS", "showInvalidEmailError LOGIN",
                "showServerError LOGIN", "openLoginScreen user@localhost"), calls);
    }
}
