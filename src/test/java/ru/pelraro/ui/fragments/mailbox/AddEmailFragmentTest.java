/*
 * Checks that the add button on the fragment made by AddEmailWelcomePage starts adding an account
 * through the application's AccountManagerWrapper. The request is tagged as coming from the
 * welcome screen. The wrapper is a dynamic proxy that records the arguments of addAccount. It
 * answers every other call with null, or an empty array where an Account array is expected.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.ui.welcome.factory.AddEmailWelcomePage;

@RunWith(RobolectricTestRunner.class)
public class AddEmailFragmentTest {

    @Test
    public void addStartsTheLoginFlowFromWelcome() {
        final List<Object[]> calls = new ArrayList<>();
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        // The proxy is set on the application before the click, so the fragment's call reaches it.
        app.setAccountManagerWrapper((AccountManagerWrapper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AccountManagerWrapper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addAccount")) {
                        calls.add(args);
                    }
                    // The started data manager counts the accounts' unread letters when its start ends.
                    return method.getReturnType() == android.accounts.Account[].class ? new android.accounts.Account[0] : null;
                }));
        AddEmailWelcomePage page = new AddEmailWelcomePage();
        Fragment fragment = page.createFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.requireView().findViewById(R.id.add_email).performClick();

        // Exactly one addAccount call is expected from one click.
        assertEquals(1, calls.size());
        // Argument 0 is com.my.mail, and argument 3 is the options Bundle that holds
        // extra_login_from.
        assertEquals("com.my.mail", calls.get(0)[0]);
        assertEquals("Welcome", ((Bundle) calls.get(0)[3]).getString("extra_login_from"));
    }
}
