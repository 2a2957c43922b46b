/*
 * Drives the bonus screens end to end under Robolectric against a local server that the shadow
 * application runs, stopping it after each test. The helpers sign an account in, wait for its
 * served configuration, and open BonusActivity from the drawer entry. They then accept the welcome
 * screen so that the list fragment fills. The tests open a card and its barcode and help page,
 * reopen the screen with the bonus host unreachable, recreate the activity, and check an account
 * whose list is empty. Steps pass results through the queue of started intents on the
 * application's shadow, through Glide's cache and through the per-account cache file.
 */
package ru.pelraro.ui.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import com.my.mail.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.bonus.BonusManager;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.account.ServedAccountJobsTest;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;

/**
 * The bonus programme of dana (the stand-in holds two bonuses for her): the drawer's Bonus cards,
 * the welcome screen with its terms link, the list, a card with its barcode and help page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class BonusJobTest {

    /**
     * These are the item texts the list must show for the account with bonuses. Whole lists are
     * compared, so both order and count matter.
     */
    private static final List<String> DANAS_BONUSES = Arrays.asList("Bean Corner 10%", "Step Shoes 500");

    @After
    public void tearDown() {
        // Stopping the server here means no test leaves a running server behind for the next one.
        ShadowStandInServerApplication.stopServer();
    }

    /** The bonus screen that the drawer's Bonus cards of the signed-in account open. */
    private static BonusActivity bonusScreen(Application application) throws Exception {
        // Robolectric does not launch started activities. The drawer click only queues an intent
        // on the application's shadow, and the helper polls for it and then starts the activity
        // from it itself.
        LeelooOptionsViewTest.entry(ServedAccountJobsTest.openedDrawer(application), "Bonus cards").performClick();
        // A one-element array lets the polling lambda keep the intent it read, because a lambda
        // cannot assign a local variable.
        Intent[] opened = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (opened[0] = shadowOf(application).getNextStartedActivity()) != null);
        return Screens.start(application, opened[0]);
    }

    /** dana's bonus screen, its welcome screen's terms opened and accepted, once it lists her bonuses. */
    private static BonusActivity danasBonuses(Application application) throws Exception {
        SignedInAccount.signIn(application, "dana@inbox.ru", "dana-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        BonusActivity bonus = bonusScreen(application);
        TextView terms = bonus.findViewById(R.id.terms_of_agreement);
        assertEquals("Terms of use", terms.getText().toString());
        // This is called before the terms span is clicked, so whatever it sets up for a browser is
        // in place when the link's view intent goes out.
        ServedAccountJobsTest.browserOnTheDevice(application);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent[] agreement = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (agreement[0] = shadowOf(application).getNextStartedActivity()) != null);
        // The terms link must open with a view action on the terms path of the running server,
        // whose address is read at run time.
        assertEquals(Intent.ACTION_VIEW, agreement[0].getAction());
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/bonus/terms", agreement[0].getDataString());
        // Accepting the welcome screen starts the list loading. The wait ends only when the list
        // fragment exists and its texts equal the expected bonuses exactly.
        bonus.findViewById(R.id.see_discounts_button).performClick();
        SlideStackActivityTest.idleUntil(() -> list(bonus) != null && SlideStackActivityTest.texts(list(bonus)).equals(DANAS_BONUSES));
        return bonus;
    }

    /**
     * Returns the tagged list fragment's root view cast to a ListView. It returns null while no
     * fragment with that tag is attached or it has no view yet, and callers poll on that null.
     */
    private static ListView list(BonusActivity bonus) {
        Fragment fragment = bonus.getSupportFragmentManager().findFragmentByTag("BonusListFragment");
        return fragment == null ? null : (ListView) fragment.getView();
    }

    @Test
    public void danasBonusCardOpensWithItsBarcodeAndHelpPage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        BonusActivity bonus = danasBonuses(application);
        assertEquals(DANAS_BONUSES, SlideStackActivityTest.texts(list(bonus)));
        // The card reads its barcode only from Glide's cache, which the list's preload fills meanwhile.
        String barcodeUrl = "http://" + ShadowStandInServerApplication.server().address() + "/bonus/images/coffee-barcode.png";
        // Polls until a cache-only Glide load succeeds. Each attempt submits the request and waits
        // for it to finish; a cache miss surfaces as an ExecutionException and counts as not yet.
        ru.pelraro.ui.writemail.Waiting.until(() -> {
            FutureTarget<Drawable> cached = Glide.with(application).load(barcodeUrl).apply(new RequestOptions().onlyRetrieveFromCache(true)).submit();
            ru.pelraro.ui.writemail.Waiting.until(cached::isDone);
            try {
                return cached.get() != null;
            } catch (ExecutionException missed) {
                return false;
            }
        });

        // Clicking the first row opens its card in the activity's container. The wait requires
        // both the barcode view shown and the code text present before anything is read.
        list(bonus).performItemClick(list(bonus).getChildAt(0), 0, 0);
        ru.pelraro.ui.writemail.Waiting.until(() -> bonus.findViewById(R.id.barcode) != null && bonus.findViewById(R.id.barcode).isShown()
                && SlideStackActivityTest.texts(bonus.findViewById(R.id.container)).contains("COFFEE-4101"));
        View barcode = bonus.findViewById(R.id.barcode);
        List<String> card = SlideStackActivityTest.texts(bonus.findViewById(R.id.container));
        assertEquals("Bean Corner", ((Toolbar) bonus.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(card.toString(), card.containsAll(Arrays.asList("Discount 10%", "10% off any coffee",
                "Valid from 01 Dec 2026 until 31 Mar 2027", "12 Main St", "5 Oak Ave", "COFFEE-4101")));

        barcode.performClick();
        // The barcode click queues its intent straight away, so it is taken without polling and
        // started by hand.
        BonusBarcodeActivity barcodeScreen = Screens.start(application, shadowOf(application).getNextStartedActivity());
        assertEquals("COFFEE-4101", ((TextView) barcodeScreen.findViewById(R.id.text_code)).getText().toString());

        ((Toolbar) bonus.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_action_bonus_feedback, 0);
        // The feedback action starts a view intent for the help page. The card's code and title
        // ride in its query, so the path is compared with the query cleared and each parameter is
        // checked by its key.
        Intent[] help = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (help[0] = shadowOf(application).getNextStartedActivity()) != null);
        Uri page = help[0].getData();
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/bonus/help", page.buildUpon().clearQuery().toString());
        assertEquals("COFFEE-4101", page.getQueryParameter("fb.question.53191"));
        assertEquals("Bean Corner", page.getQueryParameter("fb.question.53193"));

        // Back from the card pops it. Waiting for the barcode view to disappear makes sure the
        // container shows the list again before its texts are compared.
        bonus.onBackPressed();
        SlideStackActivityTest.idleUntil(() -> bonus.findViewById(R.id.barcode) == null);
        assertEquals(DANAS_BONUSES, SlideStackActivityTest.texts(bonus.findViewById(R.id.container)));
    }

    /** A second opening lists the bonuses the first one kept, with the bonus server out of reach. */
    @Test
    public void secondOpeningListsTheBonusesFromTheCache() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The first opening fills the account's bonus cache. Finishing the activity makes the
        // second opening start afresh.
        danasBonuses(application).finish();

        // commit writes synchronously, unlike apply, so the very next opening already reads the
        // unreachable host. The list it shows can then only have come from the cache.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("bonus_host", "127.0.0.1:1").commit();
        BonusActivity second = bonusScreen(application);
        SlideStackActivityTest.idleUntil(() -> list(second) != null && SlideStackActivityTest.texts(list(second)).equals(DANAS_BONUSES));
        assertEquals(DANAS_BONUSES, SlideStackActivityTest.texts(list(second)));
    }

    /** Turned, the bonus screen still shows its one welcome screen. */
    @Test
    public void turnedScreenShowsOneWelcomeScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "kate@list.ru", "kate-pass");
        // recreate destroys and rebuilds the activity as a configuration change would. A single
        // child in the container means the welcome fragment was restored rather than added a
        // second time.
        BonusActivity turned = Robolectric.buildActivity(BonusActivity.class,
                BonusActivity.Companion.createIntent(application, BonusActivity.Source.SIDEBAR)).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.container)).getChildCount());
    }

    /** kate, for whom the stand-in holds no bonuses, gets the list empty. */
    @Test
    public void anAccountWithoutBonusesGetsTheListEmpty() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "kate@list.ru", "kate-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        BonusActivity bonus = bonusScreen(application);
        bonus.findViewById(R.id.see_discounts_button).performClick();
        // The cache file for this account is polled until it has content. Its holding exactly an
        // empty JSON array shows that an empty result was fetched and stored, and the list must
        // then show no rows.
        File kept = BonusManager.Companion.from(application).getCacheFile(application, "kate@list.ru");
        SlideStackActivityTest.idleUntil(() -> kept.length() > 0);
        assertEquals("[]", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, list(bonus).getCount());
    }
}
