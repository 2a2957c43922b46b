/*
 * Exercises AppsManager, which merges the repository's apps with the choice saved in
 * PrefsChoosableAppsStorage. It exposes both the ordered choosable list and the visible app infos.
 * Each test builds a manager through manager(), which refills the shared all map that the fake
 * Repository returns for both getAppInfos and getAllAppInfos. manager() passes a list holding
 * calendar and the id mail, and the first test shows mail going first and calendar being marked
 * permanent. Storage lives in Robolectric shared preferences, and ids() renders each app so one
 * list comparison covers both order and choice.
 */
package ru.pelraro.portal.kit.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.portal.app.adapter.AppInfo;
import ru.pelraro.portal.app.adapter.AppItem;
import ru.pelraro.portal.app.adapter.logger.AppLogger;
import ru.pelraro.portal.kit.chooser.ChoosableApp;

@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {

    /**
     * The manager and the assertions read and write the same storage instance.
     */
    private final PrefsChoosableAppsStorage storage = new PrefsChoosableAppsStorage(RuntimeEnvironment.getApplication());
    private final LinkedHashMap<String, AppInfo> all = new LinkedHashMap<>();

    /**
     * Clears all first, so each call replaces the previous app set; the order of ids becomes the
     * repository order.
     */
    private AppsManager manager(String... ids) {
        all.clear();
        for (String id : ids) all.put(id, new Info(id));
        return new AppsManager(new Repository(), Collections.singletonList("calendar"), "mail", storage, new Logger());
    }

    /**
     * For example, a chosen mail becomes "mail+" and an unchosen news becomes "news-".
     */
    private static List<String> ids(List<ChoosableApp> apps) {
        return apps.stream().map(a -> a.getAppId() + (a.isChosen() ? "+" : "-")).collect(Collectors.toList());
    }

    @Test
    public void firstRunChoosesAllAndPutsBaseAndPermanentFirst() {
        // The started application's portal has had its first run; this one starts on a fresh install's storage.
        RuntimeEnvironment.getApplication().getSharedPreferences("portal_choosable_apps", Context.MODE_PRIVATE)
                .edit().clear().commit();
        assertFalse(storage.isInitialized());
        // The repository order is news, calendar, mail, but the expected result puts mail first,
        // calendar second and news last, all chosen.
        AppsManager apps = manager("news", "calendar", "mail");

        assertEquals(Arrays.asList("mail+", "calendar+", "news+"), ids(apps.getChoosableApps()));
        assertTrue(apps.getChoosableApps().get(1).isPermanent());
        // Building the manager is enough to write the initial choice to storage.
        assertTrue(storage.isInitialized());
        // The visible infos follow the choosable order and hold only chosen apps, which here is
        // all three.
        assertEquals(Arrays.asList("mail", "calendar", "news"), new ArrayList<>(apps.getVisibleAppInfos().keySet()));
    }

    @Test
    public void restoreKeepsChoiceDropsUnknownAndAddsNewAsChosen() {
        // Saved state: news unchosen, old chosen but unknown to the repository, mail chosen.
        storage.save(Arrays.asList(new ChoosableAppStoreDto("news", false), new ChoosableAppStoreDto("old", true),
                new ChoosableAppStoreDto("mail", true)));

        // games has no saved entry, so it enters as chosen; old is absent from the repository, so
        // it is dropped.
        AppsManager apps = manager("mail", "news", "games");

        // mail keeps its saved choice, games enters chosen ahead of the unchosen news, and old
        // does not appear.
        assertEquals(Arrays.asList("mail+", "games+", "news-"), ids(apps.getChoosableApps()));
        // news is unchosen, so it is left out of the visible infos.
        assertEquals(Arrays.asList("mail", "games"), new ArrayList<>(apps.getVisibleAppInfos().keySet()));
        // Storage ends with three entries, the same count as the repository's apps.
        assertEquals(3, storage.load().size());
    }

    @Test
    public void updateSortsShowsChosenAndNotifies() {
        AppsManager apps = manager("mail", "news", "games");
        // A one-element array lets the lambda increment a counter it captures.
        int[] changes = {0};
        AppRepository.AccountsListener listener = () -> changes[0]++;
        apps.addListener(listener);
        // Registering the same listener twice still yields one notification, as the final count
        // checks.
        apps.addListener(listener);

        // Input order is news, games, mail, with news the only unchosen app according to the
        // expected ids.
        apps.updateApps(Arrays.asList(new ChoosableApp("news", 0, 0, false, false),
                new ChoosableApp("games", 0, 0, false, true), new ChoosableApp("mail", 0, 0, false, true)));

        // The manager reorders the list: mail first, then the other chosen app, then the unchosen
        // news.
        assertEquals(Arrays.asList("mail+", "games+", "news-"), ids(apps.getChoosableApps()));
        assertEquals(Arrays.asList("mail", "games"), new ArrayList<>(apps.getVisibleAppInfos().keySet()));
        // Storage keeps the order passed to updateApps, with news first, not the sorted order
        // shown above.
        assertEquals("news", storage.load().get(0).getAppId());
        assertEquals(1, changes[0]);
    }

    /**
     * Returns the shared all map for both the visible and the complete infos, and a fresh empty
     * map for each item query.
     */
    private class Repository implements AppRepository {
        @Override public LinkedHashMap<String, AppInfo> getAppInfos() { return all; }
        @Override public LinkedHashMap<String, AppItem> getAppItems() { return new LinkedHashMap<>(); }
        @Override public LinkedHashMap<String, AppItem> getHiddenAppItems() { return new LinkedHashMap<>(); }
        @Override public Map<String, AppInfo> getAllAppInfos() { return all; }
    }

    /**
     * Only the id varies between instances; every instance has the same order, request code and
     * visibility, so getOrder cannot explain any difference in the expected order.
     */
    private static class Info implements AppInfo {
        private final String id;

        Info(String id) { this.id = id; }

        @Override public String getAppId() { return id; }
        @Override public int getOrder() { return 1; }
        @Override public int getRequestCode() { return 2; }
        @Override public boolean isUserVisible() { return true; }
        @Override public int getAppNameResId() { return 1; }
        @Override public String getName() { return id; }
        @Override public String name() { return id; }
        @Override public void initialize(android.content.Context context, ru.pelraro.portal.app.adapter.services.FeatureRegistrar registrar) { }
        @Override public androidx.fragment.app.Fragment getFragment() { return new androidx.fragment.app.Fragment(); }
        @Override public ru.pelraro.portal.app.adapter.HiddenAppLifecycleState getLifecycleState() { return null; }
        @Override public void setLifecycleState(ru.pelraro.portal.app.adapter.HiddenAppLifecycleState state) { }
    }

    /**
     * Discards every message and returns itself for any tag.
     */
    private static class Logger implements AppLogger {
        @Override public AppLogger createLogger(String tag) { return this; }
        @Override public void debug(String message, Throwable throwable) { }
        @Override public void error(String message, Throwable throwable) { }
        @Override public void info(String message, Throwable throwable) { }
        @Override public void log(String message) { }
        @Override public void d(String message) { }
    }
}
