/*
 * Robolectric tests that mount the sign-in screens one at a time in a SignInHostActivity and check
 * what each screen asks of its host. The show helper sets the static locationIndependent flag
 * before it builds the host, then adds the fragment synchronously under android.R.id.content. The
 * chooser test covers both outcomes of hardware back: with no back stack the host finishes, and
 * pushed over the welcome screen the entry is popped and the host stays. The last test seeds
 * default preferences and checks the URL that the second-step page's WebView loads.
 */
package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.SignInHostActivity;
import ru.pelraro.ui.auth.welcome.WelcomeLoginFragment;

@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    private SignInHostActivity show(Fragment fragment, String tag, boolean locationIndependent) {
        // The field is static, so its value outlives a test; setting it on every call keeps an
        // earlier test's value from leaking in.
        SignInHostActivity.locationIndependent = locationIndependent;
        SignInHostActivity host = Robolectric.buildActivity(SignInHostActivity.class).setup().get();
        // commitNow runs the transaction before returning, so callers can use requireView on the
        // fragment at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).commitNow();
        return host;
    }

    private static View service(Fragment chooser, int index) {
        // Service rows are the children of the chooser root's first child, counted from the top;
        // with the flag false, row 1 is GOOGLE, and with it true, row 0 is MYCOM.
        return ((ViewGroup) ((ViewGroup) chooser.requireView()).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void chooserOpensTheChosenServiceAndBackReturnsToWelcome() {
        ServiceChooserFragment chooser = new ServiceChooserFragment();
        SignInHostActivity host = show(chooser, "service_chooser_fragment_tag", false);
        service(chooser, 1).performClick();
        assertEquals(MailServiceResources.GOOGLE, host.chosen);

        // This host has no back stack, so back can only finish it.
        chooser.handleHardwareBack();
        assertTrue(host.isFinishing());

        host = show(new WelcomeLoginFragment(), "login_welcome_fragment_tag", true);
        chooser = new ServiceChooserFragment();
        // Welcome is added first so the chooser replaces it as a back-stack entry, which back must
        // then pop.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, chooser)
                .addToBackStack(null).commit();
        // commit only queues the transaction; flushing it here lets the next line read the
        // chooser's view.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(MailServiceResources.MYCOM.name(), service(chooser, 0).getContentDescription());
        chooser.handleHardwareBack();
        // The pop may also be queued, so flush before counting entries.
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(host.isFinishing());
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void welcomeStartsSignInOrRegistrationAndBackClosesTheHost() {
        WelcomeLoginFragment welcome = new WelcomeLoginFragment();
        SignInHostActivity host = show(welcome, "login_welcome_fragment_tag", false);
        assertTrue(host.actionBarHidden);
        assertEquals(View.VISIBLE, welcome.requireView().findViewById(R.id.white_arc).getVisibility());

        welcome.requireView().findViewById(R.id.start_auth).performClick();
        // start_auth does not add a screen; the host records a restart instead.
        assertTrue(host.restarted);
        welcome.requireView().findViewById(R.id.start_registration).performClick();
        // Registration leaves through startActivityForResult, which the shadow captures with its
        // action and request code.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("ru.pelraro.auth.REGISTRATION", started.intent.getAction());
        assertEquals(3466, started.requestCode);

        assertTrue(welcome.handleHardwareBack());
        assertTrue(host.isFinishing());
    }

    @Test
    public void secondStepPageLoadsFromTheAccountHostSetting() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("account_scheme", "http").putString("account_host", "127.0.0.1:8").commit();
        MailSecondStepWrappedFragment page = new MailSecondStepWrappedFragment();
        Bundle args = new Bundle();
        args.putString("login", "a@localhost");
        page.setArguments(args);
        show(page, null, false);
        ViewGroup container = (ViewGroup) page.requireView();
        // The WebView joins the container only after the view exists, so the test polls until the
        // container has a child.
        ru.pelraro.ui.writemail.Waiting.until(() -> container.getChildCount() > 0);
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals("http://127.0.0.1:8/cgi-bin/auth?mp=android&login=a%40localhost", shadowOf(webView).getLastLoadedUrl());
    }
}
