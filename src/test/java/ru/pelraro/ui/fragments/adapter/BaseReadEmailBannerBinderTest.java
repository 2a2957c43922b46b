/*
 * Tests that BaseReadEmailBannerBinder prepares an ad surface and then requests an ad with the
 * parameters set last, and that it hides a banner that never arrives. setUp registers a
 * TaskScheduler and a logger that records each event as "id banner/parameters" in the same log the
 * Binder subclass writes "prepare" to, so one list shows the order of steps. Binder replaces the
 * ad request and surface preparation with recorders, and its AdsManager is a proxy whose calls
 * return null.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.util.TaskScheduler;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class BaseReadEmailBannerBinderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the logger and Binder, so entries show the order of preparation and logging.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Locator.from(app).register(TaskScheduler.class, new TaskScheduler());
        Locator.from(app).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                // Map.get gives null for a missing key, and string concatenation prints it as
                // "null".
                log.add(id + " " + p.get("banner") + "/" + p.get("parameters"));
            }
        });
    }

    /**
     * Records the parameters and custom attributes passed to requestAd instead of loading an ad,
     * and logs "prepare" when the surface is prepared.
     */
    private class Binder extends BaseReadEmailBannerBinder {
        AdvertisingParameters requested;
        Map<String, ? extends List<String>> attributes;

        Binder() {
            this(new AdvertisingBanner());
        }

        Binder(AdvertisingBanner banner) {
            // The dynamic proxy answers every AdsManager method call with null, so the binder can
            // be built without a real ads manager.
            super(app, (AdsManager) Proxy.newProxyInstance(AdsManager.class.getClassLoader(),
                    new Class<?>[]{AdsManager.class}, (proxy, method, args) -> null), banner);
        }

        @Override
        protected void prepareSurface(AdBannerBinder.AdSurface surface) {
            log.add("prepare");
        }

        @Override
        protected void clearPreviousAd() {
        }

        @Override
        protected void requestAd(AdvertisingBanner banner, AdvertisingParameters parameters, Map<String, ? extends List<String>> customAdAttributes) {
            requested = parameters;
            attributes = customAdAttributes;
        }

        @Override
        protected BaseImpressionHandler createImpressionHandler() {
            return null;
        }
    }

    /**
     * A surface with the given view and attributes and no position provider.
     */
    private AdBannerBinder.AdSurface surface(View view, Map<String, List<String>> attributes) {
        return new AdBannerBinder.AdSurface() {
            public View getView() { return view; }
            public AdBannerBinder.VisibleRectProvider getAdPositionProvider() { return null; }
            public Map<String, List<String>> getCustomAdAttributes() { return attributes; }
        };
    }

    @Test
    public void bindingPreparesTheSurfaceThenRequestsWithTheLastParameters() {
        Binder binder = new Binder();
        Map<String, List<String>> attributes = Collections.singletonMap("k", Collections.singletonList("v"));
        AdvertisingParameters parameters = new AdvertisingParameters();
        // Parameters are set before binding, so the request must carry this same object.
        binder.setParameters(parameters);

        binder.bindSurface(surface(null, attributes));

        assertSame(parameters, binder.requested);
        assertSame(attributes, binder.attributes);
        // "prepare" must come before the request event, and the request gets the surface's own
        // attribute map.
        assertEquals(List.of("prepare", "AdGooRequest_event null/"), log);
    }

    @Test
    public void requestWithoutParametersIsLoggedAsNull() {
        new Binder().bindSurface(surface(null, Collections.emptyMap()));

        // Index 1 skips the "prepare" entry; with no parameters set, both logged fields print as
        // null.
        assertEquals("AdGooRequest_event null/null", log.get(1));
    }

    @Test
    public void bannerThatNeverArrivesIsHiddenAfterTheProvidersDelay() {
        AdvertisingBanner banner = new AdvertisingBanner();
        // The banner gets one default provider, and moveToNext is called on it before binding.
        banner.setAdsProviders(Collections.singletonList(new AdsProvider()));
        banner.moveToNext();
        View view = new View(app);

        new Binder(banner).bindSurface(surface(view, Collections.emptyMap()));
        // Idling the main looper runs what the binder posted there, so the view can be hidden
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view.getVisibility());
    }
}
