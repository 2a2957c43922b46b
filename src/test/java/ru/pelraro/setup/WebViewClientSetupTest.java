/*
 * Runs the setup registry's web view client step on the test application and checks what it leaves
 * in the locator: a factory whose every call builds a new client of exactly the MailWebViewClient
 * class.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewHost;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientSetupTest {

    @Test
    public void registryStepProvidesAFactoryMakingANewClientPerCall() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        new SetUpRegistry().webViewClientSetup().apply2(app);
        // The class literal is raw, so the located factory has to be cast to its generic type
        // without a check.
        @SuppressWarnings("unchecked")
        WebViewClientFactory<WebViewHost> factory = Locator.locate(app, WebViewClientFactory.class);
        // An identity lambda is enough for the host, since the test only checks the client's class
        // and identity.
        WebViewHost host = address -> address;
        MailWebViewClient<WebViewHost> client = factory.get(host, null, null, null);
        assertSame(MailWebViewClient.class, client.getClass());
        assertNotSame(client, factory.get(host, null, null, null));
    }
}
