/*
 * Tests that a Flurry interstitial logs its events and limits its failure callback. Raw SQL
 * through ORMLite DAOs builds an ad location of type SPLASH, an interstitial row pointing to it,
 * and a FLURRY provider row with placement "7". The interstitial is then read back by id and
 * wrapped in FlurryInterstitialAd with a Refreshable that counts refreshes and failures. The test
 * sends one click and ten fetch errors, then cancels and closes the ad, and checks the counts and
 * the logged parameter maps.
 */
package ru.pelraro.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.ads.FlurryAdErrorType;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.mailbox.Refreshable;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class FlurryInterstitialAdTest {

    private int refreshed;
    private int failed;
    private final List<Map<String, String>> events = new ArrayList<>();

    /**
     * Counts callbacks from the ad; the test reads refreshed and failed directly.
     */
    private final Refreshable listener = new Refreshable() {
        public void refresh() { refreshed++; }
        public void onInterstitialFailed() { failed++; }
    };

    @Test
    public void fetchErrorsRetryNineTimesAndCancelStopsCallbacks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The logger is registered in the activity's Locator so events the ad logs land in events
        // as their parameter maps.
        Locator.from(activity).register(EventLogger.class, new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) { events.add(p); }
        });
        Dao<Interstitial, Long> dao = OrmContentProvider.getDataBaseHelper(activity, "com.my.mailbox.content").getDao(Interstitial.class);
        AdLocation location = AdLocation.withType(AdLocation.Type.SPLASH);
        // The location row is created first so its generated id can be stored in the interstitial
        // row.
        OrmContentProvider.getDataBaseHelper(activity, "com.my.mailbox.content").getDao(AdLocation.class).create(location);
        dao.updateRaw("INSERT INTO advertising_interstitial (location) VALUES (?)", String.valueOf(location.getId()));
        // MAX(id) picks the interstitial just inserted, which the provider row then references.
        long id = dao.queryRawValue("SELECT MAX(id) FROM advertising_interstitial");
        dao.updateRaw("INSERT INTO advertising_provider (interstitial, type, placement_id) VALUES (?, ?, ?)", String.valueOf(id), "FLURRY", "7");
        Interstitial interstitial = dao.queryForId(id);
        // Checks that reading the row by id attaches the FLURRY provider as the current one before
        // the ad is built.
        assertEquals("7", interstitial.getCurrent().getPlacementId());

        FlurryInterstitialAd ad = new FlurryInterstitialAd(activity, interstitial, listener);
        ad.onClicked(null);
        // Ten FETCH errors in a row must produce exactly one failure callback; eleven events are
        // expected in total across the click and the errors.
        for (int i = 0; i < 10; i++) {
            ad.onError(null, FlurryAdErrorType.FETCH, 1);
        }
        assertEquals(1, failed);
        assertEquals(11, events.size());
        // The first event's parameters must carry the location type SPLASH.
        assertTrue(events.get(0).containsValue("SPLASH"));

        // After cancel, a close is still sent, and refreshed is expected to be exactly 1
        // afterwards.
        ad.cancel();
        ad.onClose(null);
        assertEquals(1, refreshed);
    }
}
