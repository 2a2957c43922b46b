package ru.pelraro.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.my.mail.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mailserver.MailServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.calendar.CalendarActivity;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity;
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity;
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity;
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity;
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.writemail.Outbox;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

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
     * The service rows the served configuration turns on show in the account drawer, opened as a
     * user does (the toolbar's navigation icon, then the folder drawer's account caption), each
     * once under its own label; a tap opens what the label says: web pages in the device's
     * browser, video calls in the authorized web view, Tasks on the calendar screen, the services
     * mode through the splash.
     */
    @Test
    public void serviceRowsShowAndOpenWhatTheirLabelsSay() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SlideStackActivity main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);
        AddSecondAccountTest.openAccountDrawer(main);
        ListView list = main.findViewById(R.id.account_settings_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        for (String label : List.of("Services mode", "Voice assistant", "Cloud", "Payments", "Bonus cards")) {
            assertEquals(labels.toString(), 1, Collections.frequency(labels, label));
        }

        String server = "http://" + ShadowStandInServerApplication.server().address();
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("COVID-19", server + "/covid");
        pages.put("Subscriptions", server + "/subscriptions");
        pages.put("Calendar", "https://m.calendar.provider.example/");
        pages.put("Fines", application.getString(R.string.add_documents_url));
        pages.put("Bonuses", server + "/bonus");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            Intent opened = tap(main, page.getKey());
            assertEquals(page.getKey(), Intent.ACTION_VIEW, opened.getAction());
            assertEquals(page.getKey(), page.getValue(), opened.getDataString());
        }
        Intent calls = tap(main, "Video calls");
        assertEquals(AuthorizedWebViewActivity.class.getName(), calls.getComponent().getClassName());
        assertEquals(application.getString(R.string.calls_url), calls.getStringExtra("extra_url"));
        CalendarActivity tasks = Robolectric.buildActivity(CalendarActivity.class, tap(main, "Tasks")).setup().get();
        List<String> bar = SlideStackActivityTest.texts(tasks.findViewById(R.id.web_view_root_container));
        assertTrue(bar.toString(), bar.contains("Tasks") && bar.contains("Calendar"));
        // The page is loading: no error panel over it.
        assertEquals(null, Screens.find(tasks.findViewById(R.id.web_view_root_container), tasks.getString(R.string.retry)));
        assertEquals(SplashScreenActivity.class.getName(), tap(main, "Services mode").getComponent().getClassName());
    }

    /**
     * Feedback from the drawer: a line typed and sent arrives in the support account's inbox on the
     * stand-in, its device lines reading as labels of their values.
     */
    @Test
    public void feedbackArrivesAtTheSupportAddress() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WriteActivity feedback = openFeedback(application);
        EditText body = feedback.findViewById(R.id.mailbox_create_new_body);
        // The user writes once the screen shows the generated information.
        Waiting.until(() -> body.getText().toString().contains("\nLanguage: "));
        body.setText("The list is slow" + body.getText());
        Screens.pressSend(feedback);
        String text = letterToSupport(application).getString("body_text");
        assertTrue(text, text.startsWith("The list is slow") && text.contains("\nLanguage: ") && text.contains("\nCountry: "));
    }

    /**
     * Feedback with "Attach information about the device" ticked: send closes the screen, leaves
     * the letter to the support address in the outbox, and it arrives with the debug file.
     */
    @Test
    public void feedbackWithTheDeviceInformationGoesOut() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WriteActivity feedback = openFeedback(application);
        EditText body = feedback.findViewById(R.id.mailbox_create_new_body);
        Waiting.until(() -> body.getText().toString().contains("\nLanguage: "));
        Screens.find(feedback.getWindow().getDecorView(), "Attach information about the device").performClick();
        body.setText("The list is slow" + body.getText());
        Screens.pressSend(feedback);

        Waiting.until(feedback::isFinishing);
        assertEquals("support@example.org", Outbox.first(application).getTo());
        JSONArray files = letterToSupport(application).getJSONArray("attachments");
        assertEquals(1, files.length());
    }

    /** Alice's main screen, its account drawer's Feedback row tapped: the feedback screen. */
    private static WriteActivity openFeedback(Application application) throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        AddSecondAccountTest.openAccountDrawer(main);
        return Screens.start(application, tap(main, "Feedback"));
    }

    /** The outbox run, the letter that arrives in the support account's inbox on the stand-in. */
    private static JSONObject letterToSupport(Application application) throws Exception {
        SignedInMailbox.runTheOutbox(application);
        MailServer server = ShadowStandInServerApplication.server();
        new URL("http://" + server.address() + "/cgi-bin/auth?Login=support%40example.org&Password=support-pass")
                .openStream().close();
        Waiting.until(() -> ServerMailbox.letters(server, "support@example.org", ServerMailbox.INBOX)
                .length() > 0);
        String id = ServerMailbox.letters(server, "support@example.org", ServerMailbox.INBOX).getJSONObject(0).getString("id");
        return ServerMailbox.letter(server, "support@example.org", id);
    }

    /** Taps the drawer's row of that label and answers the screen it starts. */
    private static Intent tap(SlideStackActivity main, String label) throws InterruptedException {
        entry(main, label).performClick();
        Intent[] opened = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (opened[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(label, opened[0]);
        return opened[0];
    }

    /**
     * The row of the options list, as the list lays it out, that shows that label first (a line
     * such as the payments' bills may follow) and takes taps; the list is scrolled from its top to
     * it, as a user does.
     */
    public static View entry(SlideStackActivity main, String label) throws InterruptedException {
        ListView list = main.findViewById(R.id.account_settings_list);
        SlideStackActivityTest.idleUntil(() -> list.getChildCount() > 0);
        while (list.canScrollList(-1)) {
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (boolean more = true; more; ) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.isClickable() && row.getHeight() > 0 && SlideStackActivityTest.texts(row).indexOf(label) == 0) {
                    return row;
                }
            }
            more = list.canScrollList(1);
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("No row " + label + " shows");
    }
}
