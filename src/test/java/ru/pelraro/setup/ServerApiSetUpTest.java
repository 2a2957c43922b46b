/*
 * Applies the two server-API steps in order and checks the context of the located API after each.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.ServerApi;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class ServerApiSetUpTest {

    @Test
    public void theProviderStepRegistersAContextlessApiThatTheSetUpStepReplaces() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        new ServerApiProviderSetup().apply2(app);
        assertNull(Locator.locate(app, ServerApi.class).getContext());
        // The second step replaces the registration; assertSame expects the very
        // application-context object.
        new ServerApiSetUp().apply2(app);
        assertSame(app.getApplicationContext(), Locator.locate(app, ServerApi.class).getContext());
    }
}
