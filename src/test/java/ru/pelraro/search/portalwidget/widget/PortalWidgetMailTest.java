package ru.pelraro.search.portalwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowHostAppWidgetManager;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.portalwidget.host.PortalWidgetHost;
import ru.pelraro.search.portalwidget.widget.ui.MailAccountsRemoteViewService;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The home-screen widget with the callbacks the set-up steps register: its accounts list (served by
 * the manifest's remote views service as the launcher binds it) has the signed-in account, whose tap
 * opens its folders screen, and its write button opens the write screen; placed, it shows the
 * account's name, the weather and the rates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInServerApplication.class, ShadowHostAppWidgetManager.class})
public class PortalWidgetMailTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void accountsListShowsTheSignedInAccountAndWriteOpensTheWriteScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(app, "alice@example.org", "alice-pass");
        waitForTheWidgetCallbacks();

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(MailAccountsRemoteViewService.class)
                .create().get().onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        assertEquals(View.GONE, rows.getViewAt(0).apply(app, new FrameLayout(app))
                .findViewById(R.id.account_unread).getVisibility());

        // The account's tap, filled in as the list's rows fill it.
        PortalWidgetActionsReceiver.ActionIntents.INSTANCE.accountClickPendingIntent(app, intent -> {
            PortalWidgetActionsReceiver.ActionIntents.INSTANCE.fillAccountExtras(intent, "alice@example.org", 1, 0, 0);
            return intent;
        }).send();
        Intent folder = nextStarted(app);
        assertEquals(app.getString(R.string.action_open_messages_folder), folder.getAction());
        assertEquals("alice@example.org", folder.getStringExtra("account"));

        PortalWidgetActionsReceiver.ActionIntents.INSTANCE.newLetterPendingIntent(app).send();
        Intent write = nextStarted(app);
        assertEquals(app.getString(R.string.action_new_mail), write.getAction());
        assertEquals(WriteActivity.class.getName(), app.getPackageManager().resolveActivity(write, 0).activityInfo.name);
    }

    /**
     * The widget placed as the launcher places it and updated as WorkManager runs the update work
     * its placing queued: it shows the account's name as the app keeps it (from the server's user
     * data) and the weather and rates of the informers' host, which the start points at the stand-in.
     */
    @Test
    public void placedWidgetShowsTheAccountsNameTheWeatherAndTheRates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(app, "alice@example.org", "alice-pass");
        waitForTheWidgetCallbacks();
        SlideStackActivityTest.mainScreenShowing(app, "Photos from the weekend");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(PortalWidgetProvider.class, R.layout.portal_widget);
        WorkInfo update = WorkManager.getInstance(app).getWorkInfosForUniqueWork("OneTimeWidgetUpdateWorker").get().get(0);
        WorkManagerImpl.getInstance(app).startWork(update.getId().toString());
        View widget = widgets.getViewFor(id);
        SlideStackActivityTest.idleUntil(() -> widget.findViewById(R.id.weather_container).getVisibility() == View.VISIBLE
                && SlideStackActivityTest.texts(widget).contains("Alice Green"));

        List<String> texts = SlideStackActivityTest.texts(widget);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.weather_container).getVisibility());
        assertTrue(texts.toString(), texts.contains("Alice Green") && texts.contains("Springfield")
                && texts.contains("Cloudy") && texts.contains("USD 91.25") && texts.contains("EUR 99.80"));
    }

    /** PortalWidgetSetup, which registers the widget's callbacks, runs in the background at start. */
    private static void waitForTheWidgetCallbacks() throws Exception {
        ru.pelraro.ui.writemail.Waiting.until(() -> PortalWidgetHost.INSTANCE.getPortalWidgetMailCallback() != null);
    }

    private static Intent nextStarted(Application app) {
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }
}
