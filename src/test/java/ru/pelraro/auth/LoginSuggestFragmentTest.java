/*
 * Hosts a LoginSuggestFragment in SignInHostActivity with suggestions switched off through its
 * static flag. It expects no picker activity to be started and FragmentRemover to take the
 * fragment out.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSuggestFragmentTest {

    private SignInHostActivity host(boolean enabled, LoginSuggestFragment suggest) {
        // The static flag is read whenever the registered configuration is asked, so it has to be
        // set before the fragment is added.
        SignInHostActivity.suggestEnabled = enabled;
        SignInHostActivity host = Robolectric.buildActivity(SignInHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, suggest, "suggest").commitNow();
        return host;
    }

    @Test
    public void suggestionsOffRemoveTheFragmentWithoutPicker() {
        LoginSuggestFragment suggest = new LoginSuggestFragment();
        SignInHostActivity host = host(false, suggest);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        new FragmentRemover(suggest, host.getSettings()).removeFragmentIfNeeded();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("suggest"));
        // A remover with no fragment and no settings is expected to report auto-suggest as
        // disabled.
        assertTrue(new FragmentRemover(null, null).isAutoSuggestDisabled());
    }
}
