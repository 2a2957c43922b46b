/*
 * Checks that the UniversalAuthView built by UniversalAuthFactory finds its error targets by view
 * id inside the layout it is given. The primary error view writes to the TextInputLayout with the
 * password-error id, and the secondary to the one with the login-error id. The test also pins the
 * resolver as single-step with the universal window theme and that theme's layout resource.
 */
package ru.pelraro.ui.auth.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.AuthErrorView;
import ru.pelraro.ui.auth.TwoStepAuthPresenter;

@RunWith(RobolectricTestRunner.class)
public class DefaultAuthDesignResolverTest {

    @Test
    public void singleStepWindowShowsPrimaryErrorUnderPasswordAndSecondaryUnderLogin() {
        // TextInputLayout is a Material component and will not inflate without a Material theme,
        // so the application context is wrapped in one before the inputs are built.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
        FrameLayout layout = new FrameLayout(context);
        TextInputLayout password = new TextInputLayout(context);
        password.setId(R.id.error_password_input);
        TextInputLayout login = new TextInputLayout(context);
        login.setId(R.id.error_login_input);
        layout.addView(password);
        layout.addView(login);

        UniversalAuthView resolver = new UniversalAuthFactory().create();
        AuthErrorView primary = resolver.getPrimaryErrorView(layout);
        primary.showError("wrong password");
        assertEquals("wrong password", password.getError().toString());
        assertNull(login.getError());
        // Hiding the error must clear the password input's error back to null, not merely to empty
        // text.
        primary.hideError();
        assertNull(password.getError());

        resolver.getSecondaryErrorView(layout).showError("no such login");
        assertEquals("no such login", login.getError().toString());
        assertFalse(resolver.isTwoStep());
        assertEquals(TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW, resolver.getTheme());
        // The universal window theme points at the two-step window layout even though isTwoStep
        // reports false.
        assertEquals(R.layout.leeloo_universal_two_step_window, resolver.getTheme().getLayoutId());
    }
}
