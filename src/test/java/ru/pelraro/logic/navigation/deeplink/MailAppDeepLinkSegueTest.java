/*
 * Checks that the deep link segue turns a configured URL into a navigation that starts the
 * configured screen, and that the navigation manager uses it for links. The configuration
 * repository is registered in the locator with a proxy configuration. The proxy returns a calls
 * config for getCallsConfig and a one-link list for every other method. That link matches URLs
 * under /calls/, targets a fixed screen, maps the id query parameter to extra_id, and names the
 * rules stored under the key calls. The rules add the URL as an extra and can be switched off
 * through a field.
 */
package ru.pelraro.logic.navigation.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigationManagerImpl;
import ru.pelraro.logic.navigation.NavigationObserver;
import ru.pelraro.logic.navigation.NavigationResult;
import ru.pelraro.logic.navigation.executor.ActivityExecutor;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class MailAppDeepLinkSegueTest {

    private static final String SCREEN = "ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The segue rules read this field each time they are asked, so a test can turn them off after
     * setup.
     */
    private boolean applicable = true;
    private MailAppDeepLinkSegue segue;

    @Before
    public void setUp() {
        Configuration.DeepLink link = new Configuration.DeepLink() {
            public Pattern getPattern() { return Pattern.compile("https://mail\\.example/calls/.*"); }
            public String getAction() { return null; }
            public String getComponent() { return SCREEN; }
            public Map<String, String> getParamsMapping() { return Collections.singletonMap("id", "extra_id"); }
            public String getExtra() { return "calls"; }
        };
        Configuration config = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> method.getName().equals("getCallsConfig")
                        ? new CallsConfig(true, false, false, false, false, CallsConfig.VideoPriority.DEFAULT, false, false,
                                false, false, Collections.emptySet(), 0)
                        : Collections.singletonList(link));
        Locator.from(app).register(ConfigurationRepository.class, new ConfigurationRepository() {
            public Configuration getConfiguration() { return config; }
        });
        SegueRules rules = new SegueRules() {
            public boolean isApplicable() { return applicable; }
            public void applyTo(Intent intent, String url) { intent.putExtra("segue_url", url); }
        };
        // The rules map key is calls, the same value the link returns as its extra.
        segue = new MailAppDeepLinkSegue(app, Collections.singletonMap("calls", rules));
    }

    @Test
    public void matchingLinkStartsTheScreenWithMappedParamsAndSegueExtras() {
        // Only id is in the params mapping, so other=1 must not reach the intent.
        String url = "https://mail.example/calls/room?id=5&other=1";
        NavigationResult result = segue.restoreCookies(url);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityExecutor executor = new ActivityExecutor(activity);
        // An argument put on the executor must also appear in the started intent.
        executor.getArguments().putString("account_login", "a@example.org");
        // Running the result on an activity executor starts the screen, which is read back as the
        // activity's next started intent.
        result.execute(executor);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SCREEN, started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("extra_id"));
        assertNull(started.getStringExtra("other"));
        assertEquals(url, started.getStringExtra("segue_url"));
        assertEquals("a@example.org", started.getStringExtra("account_login"));
    }

    @Test
    public void notApplicableSegueOrOtherUrlFindsNoWay() {
        // A URL outside /calls/ matches no link. A matching URL gives null too once the rules are
        // not applicable.
        assertNull(segue.restoreCookies("https://mail.example/inbox"));
        applicable = false;
        assertNull(segue.restoreCookies("https://mail.example/calls/room"));
    }

    @Test
    public void navigatorOpensDeepLinkInTheAppAndFindsNoWayForUnknownUrl() throws Exception {
        // The navigator's result for a calls link is handed to a navigation observer on an
        // activity executor, which starts the screen with id 7 mapped to extra_id.
        NavigationManagerImpl navigator = new NavigationManagerImpl(app, new DefaultExecutorProvider());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new NavigationObserver(new ActivityExecutor(activity))
                .onDone(navigator.navigate("https://mail.example/calls/a?id=7").getOrThrow());

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SCREEN, started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("extra_id"));
        // A URL no configured link matches gives a null navigation result.
        assertNull(navigator.navigate("https://other.example/").getOrThrow());
    }
}
