package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.SignInJobsTest;

/**
 * A second account added from the main screen's account drawer (opened from the folder drawer's
 * account caption): its add-account button asks the account manager for an account, the app's
 * authenticator opens the sign-in screen, and the account signed in there joins the first one and
 * becomes the current one, with its own folders; the drawer then switches back to the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AddSecondAccountTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Opens the account drawer as the user does: from the folder drawer's account caption (the
     * folder drawer opened by the toolbar's navigation icon).
     */
    public static void openAccountDrawer(SlideStackActivity main) throws InterruptedException {
        if (main.findViewById(R.id.folders_list) == null) {
            SlideStackActivityTest.tapNavigationIcon(main);
        }
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.folders_list) != null
                && ((RecyclerView) main.findViewById(R.id.folders_list)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.folders_list)).getChildAt(0).performClick();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.accounts_recycler) != null);
    }

    @Test
    public void theDrawersAddAccountSignsASecondAccountInAndMakesItCurrent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<SlideStackActivity> screen = alicesMainScreen(application);
        SlideStackActivity main = screen.get();
        View root = main.getWindow().getDecorView();

        MailRuLoginActivity login = signInScreenOfTheDrawersAdd(screen);
        SignInJobsTest.service(login, "MAILRU").performClick();
        SignInJobsTest.signInOnTheForm(login, "bob@example.org", "bob-pass");
        SlideStackActivityTest.idleUntil(login::isFinishing);
        screen.restart().start().resume();

        assertEquals(2, AccountManager.get(application).getAccountsByType("com.my.mail").length);
        assertEquals("bob-pass", AccountManager.get(application).getPassword(new Account("bob@example.org", "com.my.mail")));
        CommonDataManager dataManager = CommonDataManager.from(application);
        assertEquals(2, dataManager.getProfiles().size());
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));
        assertEquals("bob@example.org", dataManager.getActiveLogin());
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.accounts_recycler))
                .contains("bob@example.org"));
        List<String> accounts = SlideStackActivityTest.texts(root.findViewById(R.id.accounts_recycler));
        assertTrue(accounts.toString(), accounts.contains("alice@example.org") && accounts.contains("bob@example.org"));

        // Back on the folder drawer: bob's folders (his own Family among them).
        main.onBackPressed();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.folders_list) != null
                && SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("Family"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).toString(),
                SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("Family"));

        // Alice's row of the account drawer brings her inbox back.
        chooseAccount(main, "alice@example.org");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));
        assertEquals("alice@example.org", dataManager.getActiveLogin());
        assertTrue(SlideStackActivityTest.listTexts(root).toString(),
                SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));

        // And bob's row switches to bob again: his folders in the folder drawer.
        chooseAccount(main, "bob@example.org");
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));
        assertEquals("bob@example.org", dataManager.getActiveLogin());
        if (main.findViewById(R.id.folders_list) == null) {
            SlideStackActivityTest.tapNavigationIcon(main);
        }
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.folders_list) != null
                && SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("Family"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).toString(),
                SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("Family"));
    }

    /**
     * Another service's account added from the drawer (GOOGLE, its web page) becomes the current one with its session: no dialog asks to sign in to it again, its Inbox
     * shows, and the drawer switches to the first account and back.
     */
    @Test
    public void anotherServicesAccountAddedFromTheDrawerBecomesCurrentWithItsSession() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<SlideStackActivity> screen = alicesMainScreen(application);
        SlideStackActivity main = screen.get();
        View root = main.getWindow().getDecorView();

        MailRuLoginActivity login = signInScreenOfTheDrawersAdd(screen);
        SignInJobsTest.service(login, "GOOGLE").performClick();
        WebView page = SignInJobsTest.webPageOf(login);
        String redirect = SignInJobsTest.postSignInForm(shadowOf(page).getLastLoadedUrl(), "frank@outlook.com", "frank-pass");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        SlideStackActivityTest.idleUntil(login::isFinishing);
        screen.restart().start().resume();

        CommonDataManager dataManager = CommonDataManager.from(application);
        SlideStackActivityTest.idleUntil(() -> "frank@outlook.com".equals(dataManager.getActiveLogin()));
        assertEquals("frank@outlook.com", dataManager.getActiveLogin());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SignIn"));
        // The folder drawer turns to frank's folders, under his address.
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.folders_list) != null
                && SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("frank@outlook.com"));
        chooseAccount(main, "alice@example.org");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));
        chooseAccount(main, "frank@outlook.com");
        SlideStackActivityTest.idleUntil(() -> !SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));
        assertEquals("frank@outlook.com", dataManager.getActiveLogin());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SignIn"));
    }

    /** The main screen of alice, signed in with the served configuration, once it lists her inbox. */
    private static ActivityController<SlideStackActivity> alicesMainScreen(Application application) throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        ActivityController<SlideStackActivity> screen = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup();
        View root = screen.get().getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));
        return screen;
    }

    /**
     * The sign-in screen that the account drawer's add-account button opens, at its choice of
     * services; the main screen stays behind it (stopped) until it finishes.
     */
    private static MailRuLoginActivity signInScreenOfTheDrawersAdd(ActivityController<SlideStackActivity> screen)
            throws InterruptedException {
        SlideStackActivity main = screen.get();
        openAccountDrawer(main);
        main.findViewById(R.id.add_account_container).performClick();
        Intent[] started = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("the add-account button opened no screen", started[0]);
        screen.pause().stop();
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class, started[0]).setup().get();
        if (login.findViewById(R.id.start_auth) != null) {
            login.findViewById(R.id.start_auth).performClick();
        }
        SlideStackActivityTest.idleUntil(() -> login.findServiceChooserFragment() != null);
        return login;
    }

    /** Taps the account's row of the account drawer. */
    public static void chooseAccount(SlideStackActivity main, String login) throws InterruptedException {
        openAccountDrawer(main);
        RecyclerView rows = main.findViewById(R.id.accounts_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (SlideStackActivityTest.texts(rows.getChildAt(i)).contains(login)) {
                rows.getChildAt(i).performClick();
            }
        }
    }
}
