package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.addressbook.ServerContactsTest;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;

/**
 * The filters screen as the mail settings' Filters row opens it: it lists the account's filters
 * that the server keeps, each with its senders and what it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class FiltersSettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void filtersScreenListsTheAccountsFiltersOfTheServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        // Only the built activity is needed here, so the controller is dropped.
        Activity filters = openFilters(application, main).get();
        SlideStackActivityTest.idleUntil(() -> Screens.shows(filters, "bob@example.org"));

        List<String> texts = SlideStackActivityTest.texts(filters.getWindow().getDecorView());
        assertEquals("Filters", filters.getTitle().toString());
        assertTrue(texts.toString(), texts.contains("bob@example.org") && texts.contains("Move to Projects"));
        // This filter has more than one sender; its row shows the first one and a count of the
        // rest, as the expected text spells out.
        assertTrue(texts.toString(), texts.contains("news@example.org, +1 more")
                && texts.contains("Move to Archive, mark as read"));
    }

    /**
     * A contact card's "Add filter" opens the filter screen with the contact's address; the saved
     * filter is kept by the server and listed. A row's tap or edit button opens the screen on its
     * filter, whose change is listed; its delete button removes it.
     */
    @Test
    public void filterAddedFromAContactCardIsListedEditedAndDeleted() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        main.onRefreshRequested();
        // The options entries are looked up in account_settings_list, so that view must exist
        // before Contacts is clicked.
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        LeelooOptionsViewTest.entry(main, "Contacts").performClick();
        ShadowLooper.idleMainLooper();
        Activity portal = Screens.start(application, shadowOf(main).getNextStartedActivity());
        RecyclerView contacts = portal.findViewById(R.id.list);
        // Scrolled to Carol: the contacts provider keeps rows that earlier tests stored.
        SlideStackActivityTest.idleUntil(() -> {
            // Each round scrolls half a list height only while the contact is not shown, so
            // scrolling stops as soon as the row appears.
            contacts.scrollBy(0, Screens.shows(portal, "Carol Jones") ? 0 : contacts.getHeight() / 2);
            return Screens.shows(portal, "Carol Jones");
        });
        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), "Carol Jones")).performClick();
        // peek leaves the intent in place, so this wait does not use up the start that the next
        // line takes.
        SlideStackActivityTest.idleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Activity card = Screens.start(application, shadowOf(portal).getNextStartedActivity());
        // offered returns null until the card offers the add filter action, which makes it usable
        // as the wait condition.
        SlideStackActivityTest.idleUntil(() -> ServerContactsTest.offered(card, "contact_card_action_add_filter") != null);
        ServerContactsTest.offered(card, "contact_card_action_add_filter").performClick();
        SlideStackActivityTest.idleUntil(() -> shadowOf(card).peekNextStartedActivity() != null);

        Activity added = Screens.start(application, shadowOf(card).getNextStartedActivity());
        // The filter screen opened from the card starts with the contact's address already filled
        // in as the sender.
        assertEquals("carol@example.org", ((TextView) added.findViewById(R.id.filter_from)).getText().toString());
        // Projects with the read mark set gives the row text checked below: the move followed by
        // mark as read.
        save(added, "Projects", true);

        // A new filters screen is opened after the save; its controller is kept for the pause and
        // resume around the edit.
        ActivityController<FiltersSettingsActivity> controller = openFilters(application, main);
        Activity filters = controller.get();
        SlideStackActivityTest.idleUntil(() -> Screens.shows(filters, "carol@example.org"));
        assertEquals("Move to Projects, mark as read", rowText(filters, "carol@example.org", R.id.action));

        Screens.clickableAbove(Screens.find(filters.getWindow().getDecorView(), "carol@example.org")).performClick();
        // Each click records one started intent; taking them in turn lets the row tap's intent be
        // compared with the edit button's.
        Intent rowTap = shadowOf(filters).getNextStartedActivity();
        ((View) Screens.find(filters.getWindow().getDecorView(), "carol@example.org").getParent().getParent())
                .findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(filters).getNextStartedActivity();
        // Both ways must open the same filter, judged by the filter_id extra.
        assertEquals(rowTap.getStringExtra("filter_id"), edit.getStringExtra("filter_id"));
        // The list is paused while the editor runs and resumed after the save, as when a screen is
        // left and returned to; the changed row is awaited only after resume.
        controller.pause();
        Activity edited = Screens.start(application, edit);
        // The checked read box shows that the editor has loaded the saved filter, so sender and
        // folder are checked only after it.
        SlideStackActivityTest.idleUntil(() -> ((CheckBox) edited.findViewById(R.id.filter_read)).isChecked());
        assertEquals("carol@example.org", ((TextView) edited.findViewById(R.id.filter_from)).getText().toString());
        assertEquals("Projects", ((Spinner) edited.findViewById(R.id.filter_folder)).getSelectedItem());
        // Archive without the read mark, so the row must read only the move, as the wait after
        // resume expects.
        save(edited, "Archive", false);
        controller.resume();
        SlideStackActivityTest.idleUntil(() -> "Move to Archive".equals(rowText(filters, "carol@example.org", R.id.action)));

        ((View) Screens.find(filters.getWindow().getDecorView(), "carol@example.org").getParent().getParent())
                .findViewById(R.id.delete).performClick();
        // Only this filter is deleted: the other filter's sender must still be listed.
        SlideStackActivityTest.idleUntil(() -> !Screens.shows(filters, "carol@example.org"));
        assertTrue(Screens.shows(filters, "bob@example.org"));
    }

    /** Mail settings' Filters row opens the filters screen from the main screen's options menu. */
    private static ActivityController<FiltersSettingsActivity> openFilters(Application application, SlideStackActivity main)
            throws Exception {
        // The options entries are read from account_settings_list, so that view must exist before
        // Mail settings is looked up.
        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        LeelooOptionsViewTest.entry(main, "Mail settings").performClick();
        ShadowLooper.idleMainLooper();
        Activity settings = Screens.start(application, shadowOf(main).getNextStartedActivity());
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Filters")).performClick();
        ShadowLooper.idleMainLooper();
        // The filters screen is built from the recorded intent and returned as its controller
        // after setup, not only as an activity.
        return Robolectric.buildActivity(FiltersSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    /** Picks the folder, sets the read mark and saves; the filter screen closes. */
    private static void save(Activity filter, String folder, boolean read) throws Exception {
        Spinner folders = filter.findViewById(R.id.filter_folder);
        // Selects every position whose item equals the folder name, so with duplicates the last
        // match wins and with no match the spinner keeps its selection.
        for (int i = 0; i < folders.getCount(); i++) {
            if (folder.equals(folders.getItemAtPosition(i))) {
                folders.setSelection(i);
            }
        }
        CheckBox markRead = filter.findViewById(R.id.filter_read);
        // A click toggles the box, so it is clicked only when its state differs; clicking every
        // time would flip a value that was already right.
        if (markRead.isChecked() != read) {
            markRead.performClick();
        }
        filter.findViewById(R.id.filter_save).performClick();
        // Saving must end with the screen finishing; the wait and the assertion fail if it stays
        // open, for example when the save is refused.
        SlideStackActivityTest.idleUntil(filter::isFinishing);
        assertTrue(filter.isFinishing());
    }

    /** The text of the view of that id in the row that shows the sender. */
    private static String rowText(Activity filters, String sender, int id) {
        // Finds the sender's text view, then looks up the id among the views of its parent, the
        // row layout that holds both.
        TextView from = Screens.find(filters.getWindow().getDecorView(), sender);
        return ((TextView) ((View) from.getParent()).findViewById(id)).getText().toString();
    }
}
