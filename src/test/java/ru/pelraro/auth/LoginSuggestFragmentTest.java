package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginSuggestFragmentTest {

    private SignInHostActivity host(boolean enabled, LoginSuggestFragment suggest) {
        SignInHostActivity.suggestEnabled = enabled;
        SignInHostActivity host = Robolectric.buildActivity(SignInHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, suggest, "suggest").commitNow();
        return host;
    }

    @Test
    public void pickedAccountOpensItsServiceAndCancelDismisses() {
        LoginSuggestFragment suggest = new LoginSuggestFragment();
        SignInHostActivity host = host(true, suggest);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertTrue(LoginSuggestFragment.isOwnRequestCode(picker.requestCode));
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        suggest.onActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone@gmail.com"));
        assertEquals(EmailServiceResources.MailServiceResources.GOOGLE, host.chosen);
        suggest.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(host.dismissed);
    }

    @Test
    public void suggestionsOffRemoveTheFragmentWithoutPicker() {
        LoginSuggestFragment suggest = new LoginSuggestFragment();
        SignInHostActivity host = host(false, suggest);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        new FragmentRemover(suggest, host.getSettings()).removeFragmentIfNeeded();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("suggest"));
        assertTrue(new FragmentRemover(null, null).isAutoSuggestDisabled());
    }
}
