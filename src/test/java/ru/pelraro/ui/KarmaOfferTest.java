package ru.pelraro.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.SlideStackActivityTest.idleAWhile;
import static ru.pelraro.ui.SlideStackActivityTest.idleUntil;
import static ru.pelraro.ui.SlideStackActivityTest.mainScreenShowing;
import static ru.pelraro.ui.writemail.Screens.find;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.karma.KarmaManager;
import ru.pelraro.ui.readmail.ReadJobsTest;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider2;

/**
 * The worst newsletter sender's offer, for alice: her Mailings hold five unread offers of one
 * sender (the stand-in's 118-122, one thread).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class KarmaOfferTest {

    private static final String OFFER = "Unsubscribe from offers@deals.example";

    private Application application;
    /** How far the app's clock (its time provider) is ahead of the system's: a day on, a second plate may show. */
    private long ahead;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        Locator.from(application).register(TimeProvider2.class, (TimeProvider2) () -> System.currentTimeMillis() + ahead);
        SignedInAccount.signIn(application, SlideStackActivityTest.LOGIN, "alice-pass");
        idleUntil(() -> application.getString(R.string.help_link).startsWith("http://127.0.0.1"));
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The stand-in's trash of alice, as its list answer gives it. */
    private static String serverTrash() {
        try {
            return ServerMailbox.letters(ShadowStandInServerApplication.server(), SlideStackActivityTest.LOGIN, 500002L).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen started again: it opens on the folder picked last (here the Mailings). */
    private SlideStackActivity mainScreen() {
        return org.robolectric.Robolectric.buildActivity(SlideStackActivity.class,
                new android.content.Intent(application, SlideStackActivity.class)).setup().get();
    }

    /**
     * The offers' thread deleted unread from the Mailings; the next day (the Inbox's plate showed
     * today) the main screen offers to unsubscribe from their sender.
     */
    private SlideStackActivity offerShowing() throws Exception {
        SlideStackActivity main = mainScreenShowing(application, "Photos from the weekend");
        main.onIdSelected(500012L);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        idleUntil(() -> SlideStackActivityTest.texts(list).contains("Daily offers"));
        SlideStackActivityTest.rowShowing(list, "Daily offers").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_action_delete, 0);
        // The delete is held while its undo shows, sent once the undo's time passes; after the
        // server's answer the deleted offers are counted, and the worst sender is looked up for the next start.
        idleUntil(() -> SlideStackActivityTest.texts(main.getWindow().getDecorView()).contains("Undo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(() -> serverTrash().contains("\"122\"")
                && KarmaManager.Companion.getInstance(application).getKarmaStates().containsKey(SlideStackActivityTest.LOGIN));
        assertTrue(serverTrash().contains("\"122\""));
        main.finish();

        ahead = TimeUnit.DAYS.toMillis(1);
        SlideStackActivity next = mainScreen();
        idleUntil(() -> find(next.findViewById(R.id.popup_plate), OFFER) != null);
        return next;
    }

    /** Keep whitelists the sender: the offer goes and does not come back. */
    @Test
    public void keepWhitelistsTheWorstSender() throws Exception {
        SlideStackActivity main = offerShowing();

        find(main.findViewById(R.id.popup_plate), "Keep").performClick();
        idleUntil(() -> find(main.findViewById(R.id.popup_plate), OFFER) == null);
        assertNull(find(main.findViewById(R.id.popup_plate), OFFER));
        // The sender is forgotten once his whitelisting is stored.
        idleUntil(() -> !KarmaManager.Companion.getInstance(application).getKarmaStates().containsKey(SlideStackActivityTest.LOGIN));
        main.finish();
        // Started twice more: a start's plate names the sender the start before looked up.
        SlideStackActivity between = mainScreen();
        idleAWhile();
        between.finish();
        idleAWhile();
        View again = mainScreen().findViewById(R.id.popup_plate);
        idleAWhile();
        assertNull(find(again, OFFER));
    }

    /** Unsubscribe, after the start's sync work has run, is sent at once: the stand-in deletes the sender's letter. */
    @Test
    public void unsubscribeDeletesTheSendersLetterOnTheServer() throws Exception {
        SlideStackActivity main = offerShowing();
        ReadJobsTest.runTheSyncWork(application);
        assertTrue(serverTrash().contains("\"122\""));

        find(main.findViewById(R.id.popup_plate), "Unsubscribe").performClick();
        idleUntil(() -> find(main.findViewById(R.id.popup_plate), OFFER) == null && !serverTrash().contains("\"122\""));
        assertFalse(serverTrash().contains("\"122\""));
    }
}
