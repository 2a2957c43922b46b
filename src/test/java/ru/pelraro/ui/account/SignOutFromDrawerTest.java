/*
 * Both tests open the account drawer's settings list, click its last option, and confirm the
 * "ExitDialog" with its positive button. With one account signed in, the account is removed, the
 * splash screen starts with the logout action, and the main screen finishes. With alice and bob
 * signed in and alice current, only alice goes: the active login becomes bob, the main screen
 * stays open, and its Inbox switches to bob's letters.
 */
package ru.pelraro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * Sign out from the main screen's account drawer: its last option asks to confirm, the account
 * goes and the splash's logout route starts (what the splash does then: ExitConfirmDialogTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SignOutFromDrawerTest {

    /**
     * Stops the shadowed application's server after each test.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void theDrawersSignOutConfirmedRemovesTheAccountAndTakesTheLogoutRoute() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for alice's Inbox so the screen is fully loaded before the drawer is used.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));

        // After this call the test polls until the account settings list exists in the view tree.
        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> root.findViewById(R.id.account_settings_list) != null);
        ListView options = root.findViewById(R.id.account_settings_list);
        // The last option is count - 1, so with 5 options it is position 4, and its first text
        // must be the logout label.
        int last = options.getAdapter().getCount() - 1;
        assertEquals(main.getString(R.string.sidebar_option_logout),
                SlideStackActivityTest.texts(options.getAdapter().getView(last, null, options)).get(0));
        // No row view is passed, and the position doubles as the item id.
        options.performItemClick(null, last, last);
        SlideStackActivityTest.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ExitDialog") != null);
        AlertDialog confirm = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("ExitDialog")).getDialog();
        // The confirmation text is the exit-confirm string formatted with the login being removed.
        assertEquals(main.getString(R.string.mapp_exit_confirm, "alice@example.org"), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] splash = new Intent[1];
        // Polls until the main screen has started its next activity, which must be the splash.
        SlideStackActivityTest.idleUntil(() -> (splash[0] = shadowOf(main).getNextStartedActivity()) != null);

        // No account of type com.my.mail may remain in AccountManager.
        assertEquals(0, AccountManager.get(application).getAccountsByType("com.my.mail").length);
        assertEquals(SplashScreenActivity.class.getName(), splash[0].getComponent().getClassName());
        assertEquals("ru.pelraro.mailapp.ACTION_LOGOUT", splash[0].getAction());
        // The main screen finishes after handing over to the splash's logout route.
        assertTrue(main.isFinishing());
    }

    /** With two accounts the drawer's sign-out takes the current one only; the screen stays and lists the other's inbox. */
    @Test
    public void signingOutOneOfTwoAccountsKeepsTheOtherAndTheScreenShowsItsMail() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        // "Photos from the weekend" shows first, so alice is the current account that the sign-out
        // below removes.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));

        AddSecondAccountTest.openAccountDrawer(main);
        // openAccountDrawer has already opened the drawer, so the list is read without polling.
        ListView options = root.findViewById(R.id.account_settings_list);
        int last = options.getAdapter().getCount() - 1;
        options.performItemClick(null, last, last);
        SlideStackActivityTest.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ExitDialog") != null);
        ((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CommonDataManager dataManager = CommonDataManager.from(application);
        // Polls until the data manager's active login switches to bob, which marks the sign-out as
        // complete.
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));

        // Exactly one account is left, and the screen stays open instead of going to the splash.
        assertEquals(1, AccountManager.get(application).getAccountsByType("com.my.mail").length);
        assertFalse(main.isFinishing());
        // The Inbox must reload with bob's "Weekly team call" and no longer list alice's letter.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view)).contains("Weekly team call"));
        List<String> texts = SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view));
        assertTrue(texts.toString(), texts.contains("Weekly team call") && !texts.contains("Photos from the weekend"));
    }
}
