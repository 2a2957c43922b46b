package ru.pelraro.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.calendar.CalendarActivity;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity;
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity;
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity;
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity;
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.writemail.Screens;

/**
 * The options menu of the main screen (the account drawer's list, which LeelooOptionsView fills):
 * each settings entry opens its settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class LeelooOptionsViewTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);
        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);

        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Security", SecuritySettingsActivity.class);
        screens.put("Personal data", PersonalDataSettingsActivity.class);
        screens.put("Application settings", ApplicationSettingsActivity.class);
        screens.put("Mail settings", MailSettingsActivity.class);
        screens.put("Appearance", AppearanceSettingsActivity.class);
        screens.put("Information", InformationSettingsActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            entry(main, screen.getKey()).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getKey(), screen.getValue().getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The service rows are listed once each under their own labels: web pages open in the device's
     * browser, Tasks on the calendar screen (its bottom bar in the web view's root container).
     */
    @Test
    public void serviceRowsOpenWhatTheirLabelsSay() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);
        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);

        ListView list = main.findViewById(R.id.account_settings_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.addAll(SlideStackActivityTest.texts(list.getAdapter().getView(i, null, list)));
        }
        for (String label : List.of("Services mode", "Voice assistant", "Cloud", "Payments", "Bonus cards")) {
            assertEquals(labels.toString(), 1, Collections.frequency(labels, label));
        }
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("COVID-19", "http://" + ShadowStandInServerApplication.server().address() + "/covid");
        pages.put("Calendar", "https://m.calendar.provider.example/");
        pages.put("Subscriptions", "http://" + ShadowStandInServerApplication.server().address() + "/subscriptions");
        pages.put("Fines", application.getString(R.string.add_documents_url));
        pages.put("Bonuses", "http://" + ShadowStandInServerApplication.server().address() + "/bonus");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            entry(main, page.getKey()).performClick();
            Intent[] opened = new Intent[1];
            SlideStackActivityTest.idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(page.getKey(), Intent.ACTION_VIEW, opened[0].getAction());
            assertEquals(page.getKey(), page.getValue(), opened[0].getDataString());
        }
        entry(main, "Tasks").performClick();
        ShadowLooper.idleMainLooper();
        Intent tasks = shadowOf(main).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, tasks).setup().get();
        List<String> texts = SlideStackActivityTest.texts(calendar.findViewById(R.id.web_view_root_container));
        assertTrue(texts.toString(), texts.contains("Tasks") && texts.contains("Calendar"));
    }

    /** The entry of the options list that shows only that label and takes taps. */
    public static View entry(SlideStackActivity main, String label) {
        ListView list = main.findViewById(R.id.account_settings_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (item.isClickable() && List.of(label).equals(SlideStackActivityTest.texts(item))) {
                return item;
            }
        }
        throw new AssertionError("No entry " + label);
    }
}
