package ru.pelraro.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The portal screen as the options menu's address book entry starts it (AppLauncher's intent) for
 * a signed-in account: the backdrop, the apps bar and the bottom bar with its accounts button are
 * in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailPortalActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void opensWithItsAppsBarAndBottomBar() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailPortalActivity.class)
                .putExtra("open_app_id_extra", "AddressBook");

        MailPortalActivity portal = Robolectric.buildActivity(MailPortalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(portal.findViewById(R.id.apps_bar));
        ViewGroup left = portal.findViewById(R.id.bottom_bar_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Accounts", ((TextView) left.getChildAt(0)).getText().toString());
    }

    /** The bottom bar's Accounts button opens the account drawer, which shows the signed-in account. */
    @Test
    public void accountsButtonOpensTheAccountDrawer() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        MailPortalActivity portal = Robolectric.buildActivity(MailPortalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailPortalActivity.class)).setup().get();

        ((ViewGroup) portal.findViewById(R.id.bottom_bar_left)).getChildAt(0).performClick();

        Waiting.until(() -> Screens.find(portal.getWindow().getDecorView(), "Alice Green") != null);
    }
}
