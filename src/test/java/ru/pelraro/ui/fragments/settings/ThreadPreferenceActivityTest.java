/*
 * Holds three tests. One checks ThreadsEnabledEvaluator against shared preferences directly. The
 * other two go from the main SlideStackActivity through its options to Appearance, then Threads,
 * and back. In those round trips the main screen is paused and stopped while a row of
 * ThreadPreferenceActivity's list is clicked, then restarted; the list is waited on until the
 * expected rows show. Position 0 of the list is clicked in the threads test and position 1 in the
 * groups test. The server is stopped after each test.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.ThreadsEnabledEvaluator;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity;
import ru.pelraro.ui.writemail.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ThreadPreferenceActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountValueWinsOverTheScreenSwitch() {
        // The general key is false, and only the key with the first account's login appended is
        // true.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("prefs_key_threads", false)
                .putBoolean("prefs_key_threads_a@x.ru", true).commit();
        ThreadsEnabledEvaluator evaluator = new ThreadsEnabledEvaluator(context);

        // A profile with its own key gets that key's value. A profile without one falls back to
        // the general false.
        assertEquals("true", evaluator.evaluate(new MailboxProfile("a@x.ru")));
        assertEquals("false", evaluator.evaluate(new MailboxProfile("b@x.ru")));
        // A null profile also gets the general value; after it, isProfileMissing is expected to
        // report true.
        assertEquals("false", evaluator.evaluate(null));
        assertTrue(evaluator.isProfileMissing());
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Threads switched off from the main screen's options (Appearance, Threads): back on the main
     * screen, the Inbox shows the conversation's letters as rows of their own.
     */
    @Test
    public void threadsSwitchedOffShowTheInboxLettersOneByOneOnReturn() throws Exception {
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        // The configuration the server serves must be applied before the main screen is built, or
        // the screen would start without it.
        AppliedConfigurationTest.waitForTheServedConfiguration(RuntimeEnvironment.getApplication());
        ActivityController<SlideStackActivity> screen = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup();
        // With threads on, the Inbox is expected to list the conversation under its reply subject;
        // seeing that row first makes the later change observable.
        AppliedConfigurationTest.idleUntil(() -> Screens.find(screen.get().findViewById(R.id.recycler_view), "Re: Trip plans") != null);
        AppearanceSettingsActivity appearance = AppliedConfigurationTest.openFromOptions(screen.get(), "Appearance", AppearanceSettingsActivity.class);
        // The main screen is stopped as it would be while covered by the settings.
        screen.pause().stop();
        Screens.clickableAbove(Screens.find(appearance.getWindow().getDecorView(), "Threads")).performClick();
        ListView threads = Robolectric.buildActivity(ThreadPreferenceActivity.class,
                shadowOf(appearance).getNextStartedActivity()).setup().get().getListView();
        shadowOf(threads).populateItems();
        // Position 0 is the threads switch; this click is expected to turn threads off.
        threads.performItemClick(threads.getChildAt(0), 0, threads.getItemIdAtPosition(0));

        // restart, start and resume bring the main screen back through its callbacks, so its list
        // shows the letters again after the change.
        screen.restart().start().resume();
        // Without threads, the letter's own subject, without the reply prefix, is expected as a
        // row of its own.
        AppliedConfigurationTest.idleUntil(() -> Screens.find(screen.get().findViewById(R.id.recycler_view), "Trip plans") != null);
        assertTrue(Screens.find(screen.get().findViewById(R.id.recycler_view), "Trip plans") != null);
    }

    /** The texts of every row of the main screen's list, laid out. */
    private static List<String> inboxTexts(SlideStackActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A fixed 480 by 4000 measure and layout makes the RecyclerView create and bind rows, so
        // their texts can be read without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return SlideStackActivityTest.texts(list);
    }

    /**
     * The account's groups switched off on Appearance, Threads: the returning main screen lists no
     * Mailings row; switched on again, the row is back.
     */
    @Test
    public void groupsSwitchedOffAndOnDropAndBringBackTheMailingsRow() throws Exception {
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(RuntimeEnvironment.getApplication());
        ActivityController<SlideStackActivity> screen = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup();
        // The Mailings row has to be seen before the change, so its later absence means something.
        AppliedConfigurationTest.idleUntil(() -> inboxTexts(screen.get()).contains("Mailings"));
        AppearanceSettingsActivity appearance = AppliedConfigurationTest.openFromOptions(screen.get(), "Appearance", AppearanceSettingsActivity.class);
        screen.pause().stop();
        Screens.clickableAbove(Screens.find(appearance.getWindow().getDecorView(), "Threads")).performClick();
        ListView options = Robolectric.buildActivity(ThreadPreferenceActivity.class,
                shadowOf(appearance).getNextStartedActivity()).setup().get().getListView();
        shadowOf(options).populateItems();
        // Position 1 is the groups option. The first click is expected to switch the account's
        // groups off, and the same click on the same row later switches them back on.
        options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));

        screen.restart().start().resume();
        // The list starts empty on its new source (no Mailings row yet): the wait is for its letters.
        AppliedConfigurationTest.idleUntil(() -> !inboxTexts(screen.get()).contains("Mailings")
                && inboxTexts(screen.get()).contains("Photos from the weekend"));
        assertTrue(inboxTexts(screen.get()).contains("Photos from the weekend"));

        screen.pause().stop();
        // The settings list built earlier is still there, so the same row is clicked again while
        // the main screen is stopped.
        options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));
        screen.restart().start().resume();
        // Mailings returning after the second click shows that the row follows the setting both
        // ways.
        AppliedConfigurationTest.idleUntil(() -> inboxTexts(screen.get()).contains("Mailings"));
        assertTrue(inboxTexts(screen.get()).contains("Mailings"));
    }
}
