package ru.pelraro.search.portalwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import com.my.mail.R;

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
import ru.pelraro.portalwidget.host.PortalWidgetHost;
import ru.pelraro.search.portalwidget.widget.ui.MailAccountsRemoteViewService;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The mail part of the home-screen widget with the callbacks the set-up steps register: its
 * accounts list (served by the manifest's remote views service as the launcher binds it) has the
 * signed-in account, whose tap opens its folders screen, and its write button opens the write screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PortalWidgetMailTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void accountsListShowsTheSignedInAccountAndWriteOpensTheWriteScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(app, "alice@example.org", "alice-pass");
        // PortalWidgetSetup runs in the background at start.
        for (int i = 0; i < 200 && PortalWidgetHost.INSTANCE.getPortalWidgetMailCallback() == null; i++) {
            Thread.sleep(25);
        }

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

    private static Intent nextStarted(Application app) {
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }
}
