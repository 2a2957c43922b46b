/*
 * Runs EmailBindPresenter.onRegister under Robolectric against a local MockWebServer that holds
 * two queued JSON answers. The test checks that the view receives the second answer's signup_token
 * and that the second request's body carries the token from the first answer. Account scheme and
 * host preferences send the presenter's requests to that server. The anonymous view records the
 * outcome and releases a latch, and the test runs main-looper tasks until the latch opens.
 */
package ru.pelraro.ui.auth.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;
import ru.pelraro.auth.storage.AuthStorage;

@RunWith(RobolectricTestRunner.class)
public class EmailBindPresenterTest {

    /**
     * Starts at one, and either view callback opens it; a later countDown at zero does nothing.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Stays null unless openNextScreen runs.
     */
    private Bundle next;
    private boolean error;

    private final BindEmailView view = new BindEmailView() {
        public void showProgress() {
        }

        public void hideProgress() {
        }

        public void showError() {
            error = true;
            done.countDown();
        }

        public void openNextScreen(Bundle extras) {
            next = extras;
            done.countDown();
        }
    };

    @Test
    public void registerFetchesTheBindTokenThenTheSignupPrepareAnswer() throws Exception {
        // A bind screen of an earlier test in this process may have left its signup answer in the storage.
        AuthStorage.clear();
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, which getPort reads back when the host
        // preference is built.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        // The request arbiter's pools read the configuration (here: every flag off).
        Configuration configuration = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, arguments) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == long.class ? (Object) 0L : null);
        Locator.from(context).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        });
        // commit writes the preferences synchronously, so they are in place before the presenter
        // builds its first request URL.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // MockWebServer replies in enqueue order: the first request gets token "bt" and the second
        // gets signup_token "st".
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"token\":\"bt\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"signup_token\":\"st\"}}"));
        Bundle args = new Bundle();
        args.putString("token", "ag");
        MailAppAnalytics analytics = (MailAppAnalytics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MailAppAnalytics.class}, (proxy, method, arguments) -> null);

        // The third constructor argument ignores whatever it is given.
        new EmailBindPresenter(new BindEmailViewModel(context, args), view, message -> { }, analytics).onRegister();

        // The presenter's view hears the answer on the main thread.
        for (int i = 0; i < 400 && done.getCount() > 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            done.await(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getCount() == 0);
        // Consumes the first, bind-token request so that the next takeRequest returns the prepare
        // request.
        server.takeRequest(10, TimeUnit.SECONDS);
        String prepareBody = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // Cleanup runs before the assertions, so a failed assertion still leaves the server
        // stopped and the storage cleared.
        server.shutdown();
        AuthStorage.clear();
        assertFalse(error);
        assertEquals("st", next.getString("signup_token"));
        // The prepare request sends "bt", the token taken from the first answer, as a form field.
        assertEquals("bind_token=bt", prepareBody);
    }
}
