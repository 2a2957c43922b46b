/*
 * Each test signs an account in, or takes a main screen with the configuration already applied,
 * and waits for the configuration that the shadowed application's server serves before it drives
 * the main screen. Accepting the changed-terms dialog must remove it, and a new main screen must
 * not show it again. The drawer header's restore key must open a browser on the server's /restore
 * page. For dana, the Bonus cards entry must open BonusActivity, and the promo view must stay
 * collapsed after one tap. browserOnTheDevice gives http VIEW intents an activity to resolve to,
 * and openedDrawer gives a main screen with its drawer open.
 */
package ru.pelraro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.bonus.BonusManager;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.bonus.BonusActivity;
import ru.pelraro.ui.options.LeelooOptionsViewTest;

/**
 * Jobs of the main screen that the stand-in's served configuration turns on: the changed terms
 * asked again, the drawer header's Restore key, the bonus cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ServedAccountJobsTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The main screen of the signed-in account with its accounts drawer open. */
    public static SlideStackActivity openedDrawer(Application application) throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        AddSecondAccountTest.openAccountDrawer(main);
        return main;
    }

    /** The main screen of alice, signed in, once its Inbox shows. */
    private static SlideStackActivity mainScreen(Application application) throws InterruptedException {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(root.findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));
        return main;
    }

    /** A browser the device has, for the web pages the app hands on. */
    public static void browserOnTheDevice(Application application) {
        // The filter matches only VIEW with the DEFAULT category on the http scheme, so an https
        // link would not resolve to this browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // The activity is registered first, so the filter has a component to attach to.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /**
     * Returns null whenever no fragment with that tag is attached, and the tests use that null as
     * "not asked".
     */
    private static DialogFragment termsChanged(SlideStackActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy_agreement_changed");
    }

    @Test
    public void termsDatedAfterTheAcceptedOnesAreAskedUntilAccepted() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = mainScreen(application);
        // Waits for both the fragment and its dialog, because the DialogFragment's dialog exists
        // only some time after the fragment is added.
        SlideStackActivityTest.idleUntil(() -> termsChanged(main) != null && termsChanged(main).getDialog() != null);

        termsChanged(main).getDialog().findViewById(R.id.accept_btn).performClick();
        SlideStackActivityTest.idleUntil(() -> termsChanged(main) == null);
        assertNull(termsChanged(main));
        // A fresh main screen after acceptance; since nothing new is expected to appear, it idles
        // for a while and then checks that the dialog is still absent.
        SlideStackActivity again = mainScreen(application);
        SlideStackActivityTest.idleAWhile();
        assertNull(termsChanged(again));
    }

    @Test
    public void theDrawerHeadersRestoreKeyOpensTheRestorePage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SlideStackActivity main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application);
        // Without a browser, the restore key's VIEW intent would have no activity to resolve to.
        browserOnTheDevice(application);
        AddSecondAccountTest.openAccountDrawer(main);
        View restoreKey = main.findViewById(R.id.restore_key);
        SlideStackActivityTest.idleUntil(restoreKey::isShown);
        assertTrue(restoreKey.isShown());

        restoreKey.performClick();
        // A one-element array lets the polling lambda keep the intent it takes from the queue.
        Intent[] opened = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (opened[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The URL is plain http, built from the server's address plus "/restore", which matches
        // the http-only filter registered above.
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/restore", opened[0].getDataString());
    }

    /** The bonus programme is the service's own: dana's account on one of its domains. */
    @Test
    public void theDrawersBonusCardsShowTheirStarAndOpenTheBonusScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "dana@inbox.ru", "dana-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = openedDrawer(application);
        View bonus = LeelooOptionsViewTest.entry(main, "Bonus cards");
        TextView label = bonus.findViewById(R.id.text);
        // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom),
        // which must be present as the star.
        assertNotNull(label.getCompoundDrawables()[2]);

        bonus.performClick();
        Intent[] opened = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (opened[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(BonusActivity.class.getName(), opened[0].getComponent().getClassName());
        // The bonus screen must be told it was opened from the sidebar.
        assertEquals("sidebar", opened[0].getStringExtra("from_extra"));
    }

    /** The drawer's promo view of the bonus cards shows for dana; a tap collapses it for good. */
    @Test
    public void theDrawersBonusPromoViewShowsUntilTapped() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "dana@inbox.ru", "dana-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = openedDrawer(application);
        View promo = main.findViewById(R.id.promo_view);
        // The null check runs inside the lambda, so a missing promo view keeps the polling going
        // instead of failing.
        SlideStackActivityTest.idleUntil(() -> promo != null && promo.isShown());
        assertEquals("Bonus cards", ((TextView) promo).getText().toString());

        promo.performClick();
        SlideStackActivityTest.idleUntil(() -> !promo.isShown());
        assertFalse(promo.isShown());
        // The collapse is stored, not only shown: the bonus manager's promo info no longer asks
        // for the promo view button.
        assertFalse(BonusManager.Companion.from(application).getPromoInfo().isShouldPromoteWithPromoViewButton());
    }
}
