package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The address book of an account whose contacts only the server keeps: opened from the options
 * menu, it loads them, lists them in sections by first letter and opens a tapped one's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ServerContactsTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void addressBookListsTheServersContactsInSectionsAndOpensACard() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(application);

        assertEquals(List.of('B', 'C'), StoredContactsTest.sectionLetters(portal));

        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), "Bob Brown")).performClick();
        SlideStackActivityTest.idleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Activity card = Screens.start(application, shadowOf(portal).getNextStartedActivity());
        SlideStackActivityTest.idleUntil(() -> Screens.shows(card, "bob@example.org"));
        assertTrue(SlideStackActivityTest.texts(card.getWindow().getDecorView()).toString(),
                Screens.find(card.findViewById(R.id.contact_card_fullname), "Bob Brown") != null);
    }

    /** Bob's card opened from the address book, once it offers that action (its tag). */
    private static Activity bobsCardOffering(Application application, Activity portal, String action) throws Exception {
        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), "Bob Brown")).performClick();
        Waiting.until(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Activity card = Screens.start(application, shadowOf(portal).getNextStartedActivity());
        Waiting.until(() -> offered(card, action) != null);
        return card;
    }

    /**
     * The card's action of that tag: on the card or, where the card puts it behind More, in the list
     * More opens (tapped as a user does). Null, the list closed again, while neither offers it.
     */
    public static View offered(Activity card, String action) {
        FragmentManager fragments = ((FragmentActivity) card).getSupportFragmentManager();
        if (fragments.findFragmentByTag("contact_card_more_option_dialog") == null) {
            View shown = card.getWindow().getDecorView().findViewWithTag(action);
            View more = card.getWindow().getDecorView().findViewWithTag("contact_card_action_more");
            if (shown != null || more == null) {
                return shown;
            }
            more.performClick();
            ShadowLooper.idleMainLooper();
        }
        DialogFragment list = (DialogFragment) fragments.findFragmentByTag("contact_card_more_option_dialog");
        View row = list.getDialog().getWindow().getDecorView().findViewWithTag(action);
        if (row == null) {
            list.dismiss();
            fragments.executePendingTransactions();
        }
        return row;
    }

    /** The card's toolbar arrow leaves the card for the address book. */
    @Test
    public void cardsToolbarArrowLeavesTheCard() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        Activity card = bobsCardOffering(application, StoredContactsTest.openAddressBookFromOptionsMenu(application),
                "contact_card_action_write");
        SlideStackActivityTest.tapNavigationIcon(card);
        ShadowLooper.idleMainLooper();
        assertTrue(card.isFinishing());
    }

    /** Bob's card's Voice call opens the calls page at the stand-in for his address. */
    @Test
    public void cardsVoiceCallOpensTheCallsPageForTheContact() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        Activity card = bobsCardOffering(application, StoredContactsTest.openAddressBookFromOptionsMenu(application),
                "contact_card_action_call");
        offered(card, "contact_card_action_call").performClick();
        assertStartsTheCallsPageForBob(card);
    }

    /** Bob's row's call button in the address book opens the calls page at the stand-in for his address. */
    @Test
    public void rowsCallButtonOpensTheCallsPageForTheContact() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(application);
        View row = Screens.clickableAbove(Screens.find(portal.findViewById(R.id.list), "Bob Brown"));
        row.findViewById(R.id.call_contact).performClick();
        assertStartsTheCallsPageForBob(portal);
    }

    /** The screen a call was tapped on starts the calls page, which loads the stand-in's calls page for bob's address. */
    private static void assertStartsTheCallsPageForBob(Activity opener) throws Exception {
        Waiting.until(() -> shadowOf(opener).peekNextStartedActivity() != null);
        Activity calls = Screens.start(opener, shadowOf(opener).getNextStartedActivity());
        WebView page = calls.findViewById(R.id.authorized_web_view);
        Waiting.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        String server = "http://" + ShadowStandInServerApplication.server().address() + "/calls?email=bob%40example.org";
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server));
    }

    /** A new-mail push for alice's letter from that sender; the titles of the notifications shown then. */
    private static List<String> pushFrom(Application application, String from, String id) {
        ((MailApplication) application).getPushTransport().onMessageReceived(Map.of("type", "new_mail",
                "account", "alice@example.org", "title", from, "text", "New letter", "msg_id", id, "from", from));
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (Notification shown : shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            titles.add(shown.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void contactsTurnedOffNotificationsHideHisPushesUntilTurnedOn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(application);
        offered(bobsCardOffering(application, portal, "contact_card_action_turn_off_notification"),
                "contact_card_action_turn_off_notification").performClick();
        // The card stores the mute in the background; the card opened again reads it once stored.
        Waiting.until(() -> OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content")
                .getDao(LocalNotificationFilter.class).countOf() == 1);

        // Opened again, the card shows him muted and offers to turn his notifications on.
        Activity again = bobsCardOffering(application, portal, "contact_card_action_turn_on_notification");
        assertEquals(List.of(), pushFrom(application, "bob@example.org", "103"));
        assertEquals(List.of("carol@example.org"), pushFrom(application, "carol@example.org", "104"));

        offered(again, "contact_card_action_turn_on_notification").performClick();
        Waiting.until(() -> offered(again, "contact_card_action_turn_off_notification") != null);
        Waiting.until(() -> pushFrom(application, "bob@example.org", "101").size() == 2);
    }

    /** No row of the address book and no item of its apps bar is empty: each shows its words (or is a picture). */
    @Test
    public void addressBookShowsNoEmptyRowOrAppsBarItem() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(application);
        for (int id : new int[] {R.id.list, R.id.recycler}) {
            ViewGroup list = portal.findViewById(id);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = SlideStackActivityTest.texts(list.getChildAt(i));
                texts.removeIf(String::isEmpty);
                assertTrue(id + " row " + i + " shows nothing", !texts.isEmpty()
                        || list.getChildAt(i).findViewById(R.id.super_app_item_image) != null);
            }
        }
    }

    /** The address book's row asking for the contacts access is gone once the access it asks for is allowed. */
    @Test
    public void allowedContactsAccessHidesTheRowAskingForIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(application);
        String allow = application.getString(R.string.contacts_permission_text);
        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), allow)).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(portal).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked.requestedPermissions));

        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        portal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertFalse(SlideStackActivityTest.texts(portal.getWindow().getDecorView()).toString(), Screens.shows(portal, allow));
    }
}
