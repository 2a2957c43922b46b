package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents.Insert;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.adapter.ContactSectionProvider;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * The account's contacts as the contacts provider stores them (the rows MergeContacsLocal writes):
 * the address book lists those of the signed-in account and hands a picked one back, the options
 * menu's address book (the portal's app) lists them in sections and opens a tapped one's card,
 * and the write screen offers them for the letters typed into its recipients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class StoredContactsTest {

    /**
     * The signed-in account, which owns Bob's and Carol's rows.
     */
    private static final String LOGIN = "alice@example.org";

    /**
     * Set again before every test in setUp.
     */
    private Application application;

    /**
     * Signs in before storing, then stores Bob and Carol under alice and Zed under bob's account;
     * Zed must never appear in alice's lists.
     */
    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        store(LOGIN, "bob@example.org", "Bob", "Brown");
        store(LOGIN, "carol@example.org", "Carol", "Jones");
        store("bob@example.org", "zed@example.org", "Zed", "Other");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Writes one row through the content resolver; display_name joins the first and last name with
     * a space, for example "Carol" and "Jones" give "Carol Jones", which is the text the tests
     * look for on screen.
     */
    private void store(String account, String email, String name, String lastName) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("email", email);
        values.put("display_name", name + " " + lastName);
        values.put("name", name);
        values.put("lastname", lastName);
        application.getContentResolver().insert(Contact.CONTENT_URI, values);
    }

    @Test
    public void addressBookListsTheAccountsContactsAndHandsAPickedOneBack() throws Exception {
        // The intent comes from the activity's Kotlin companion object.
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class,
                AddressBookActivity.Companion.createIntent(application)).setup().get();
        // The list loads after setup, so the test waits until the last contact by name has
        // appeared before reading the texts.
        idleUntil(() -> SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Carol Jones"));
        List<String> texts = SlideStackActivityTest.texts(activity.getWindow().getDecorView());

        assertTrue(texts.toString(), texts.contains("Bob Brown") && texts.contains("carol@example.org"));
        // Zed is stored under bob's account, so alice's address book leaves him out.
        assertFalse(texts.toString(), texts.contains("Zed Other"));

        // The tap goes to the clickable view above the name, not to the text view itself.
        Screens.clickableAbove(Screens.find(activity.getWindow().getDecorView(), "Carol Jones")).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked contact comes back as a "contact_email" extra with RESULT_OK.
        assertEquals("carol@example.org", shadowOf(activity).getResultIntent().getStringExtra("contact_email"));
    }

    /** The contacts access refused: the loads that the answer and the return to the list start leave no progress dialog up. */
    @Test
    public void refusedContactsAccessLeavesNoProgressDialogUp() throws Exception {
        // The controller is kept so the test can pause and resume the activity around the
        // permission answer.
        ActivityController<AddressBookActivity> controller = Robolectric.buildActivity(AddressBookActivity.class,
                AddressBookActivity.Companion.createIntent(application)).setup();
        AddressBookActivity activity = controller.get();
        idleUntil(() -> SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Carol Jones"));
        // Tapping the permission row only records a request on the shadow activity; no system
        // screen appears.
        Screens.clickableAbove(Screens.find(activity.getWindow().getDecorView(),
                application.getString(R.string.contacts_permission_text))).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();

        // The system's permission screen pauses the list, answers and resumes it.
        controller.pause();
        // Delivers the refusal while the activity is paused, matching the order a real permission
        // screen produces.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();
        // Passes only when no ProgressDialog is still showing once the activity has resumed.
        Waiting.until(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
    }

    /** The portal screen the options menu's contacts entry on the main screen starts, once it lists Carol. */
    public static Activity openAddressBookFromOptionsMenu(Application application) throws Exception {
        // Builds the main screen and waits until its mail list shows a known letter, so the
        // account has finished loading.
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);
        return openAddressBookFromOptionsMenu(main);
    }

    /** The address book as this main screen's options menu (account drawer) Contacts opens it. */
    public static Activity openAddressBookFromOptionsMenu(SlideStackActivity main) throws Exception {
        Application application = main.getApplication();
        // Asks the main screen to refresh, then waits until its account settings list exists, so
        // the Contacts entry can be found in it.
        main.onRefreshRequested();
        idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        LeelooOptionsViewTest.entry(main, "Contacts").performClick();
        idle();
        // Robolectric only records the started intent, so the portal activity is built from it by
        // hand.
        Activity portal = Screens.start(application, shadowOf(main).getNextStartedActivity());
        // Returns only after Carol is shown, so callers can read a loaded list.
        idleUntil(() -> Screens.find(portal.getWindow().getDecorView(), "Carol Jones") != null);
        return portal;
    }

    @Test
    public void optionsMenuOpensTheContactsInSectionsByFirstLetter() throws Exception {
        Activity portal = openAddressBookFromOptionsMenu(application);
        List<String> texts = SlideStackActivityTest.texts(portal.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob Brown") && texts.contains("carol@example.org"));

        assertEquals(List.of('B', 'C'), sectionLetters(portal));
    }

    /** The first letters of the address book's sections, in the list's order. */
    static List<Character> sectionLetters(Activity portal) {
        // The list's adapter also serves as its section provider.
        ContactSectionProvider<?> sections = (ContactSectionProvider<?>) ((RecyclerView) portal.findViewById(R.id.list)).getAdapter();
        // A LinkedHashSet keeps first-seen order and drops repeats, so section indexes B, B, C
        // come out as [B, C].
        Set<Character> letters = new LinkedHashSet<>();
        for (int i = sections.getSectionCount(); i < sections.getItemCount(); i++) {
            // Section indexes are compared as characters.
            letters.add((char) sections.getSectionIndex(i));
        }
        return new ArrayList<>(letters);
    }

    @Test
    public void tappedContactOpensItsCardWhoseWriteActionAddressesALetter() throws Exception {
        Activity portal = openAddressBookFromOptionsMenu(application);
        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), "Carol Jones")).performClick();
        idleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Activity card = Screens.start(application, shadowOf(portal).getNextStartedActivity());
        // The card loads its contact after starting, so the test waits for the email before
        // checking the name.
        idleUntil(() -> Screens.find(card.getWindow().getDecorView(), "carol@example.org") != null);
        assertTrue(SlideStackActivityTest.texts(card.getWindow().getDecorView()).toString(),
                Screens.find(card.findViewById(R.id.contact_card_fullname), "Carol Jones") != null
                        && Screens.find(card.getWindow().getDecorView(), "carol@example.org") != null);

        // Looks for Write only inside the card's actions block, not elsewhere on the card.
        Screens.clickableAbove(Screens.find(card.findViewById(R.id.actions_block), "Write")).performClick();
        idle();
        // The write screen is built from the intent the card recorded.
        Activity write = Screens.start(application, shadowOf(card).getNextStartedActivity());
        idleUntil(() -> Screens.shows(write, "carol@example.org"));
        assertTrue(SlideStackActivityTest.texts(write.getWindow().getDecorView()).toString(), Screens.shows(write, "carol@example.org"));
    }

    /** Carol's card's save on device hands each of her two phones to the contacts editor. */
    @Test
    public void cardsSaveOnDeviceHandsEveryPhoneToTheContactsEditor() throws Exception {
        Activity portal = openAddressBookFromOptionsMenu(application);
        // The phones are added after the portal is open but before the card opens, so the card's
        // own load picks them up.
        for (String phone : List.of("+70000000011", "+70000000012")) {
            ContentValues values = new ContentValues();
            values.put("phone_number", phone);
            // Phone rows go under a sub-path of the contacts URI: contact_phones, then the
            // account, then the contact's email.
            application.getContentResolver().insert(Contact.CONTENT_URI.buildUpon().appendPath("contact_phones")
                    .appendPath(LOGIN).appendPath("carol@example.org").build(), values);
        }
        Screens.clickableAbove(Screens.find(portal.getWindow().getDecorView(), "Carol Jones")).performClick();
        idleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Activity card = Screens.start(application, shadowOf(portal).getNextStartedActivity());
        // Waits for the second phone, so both are loaded before save is tapped.
        idleUntil(() -> Screens.shows(card, "+70000000012"));
        // offered also looks in the More list when the card hides the action there.
        idleUntil(() -> ServerContactsTest.offered(card, "contact_card_action_save_contact") != null);
        ServerContactsTest.offered(card, "contact_card_action_save_contact").performClick();
        idle();

        // The phones the editor reads: those of its phone keys and those of its data rows.
        Intent editor = shadowOf(card).getNextStartedActivity();
        List<String> phones = new ArrayList<>();
        // The editor can receive phones either as the three phone extras or as DATA rows;
        // collecting both keeps the check independent of which one is used.
        for (String key : List.of(Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE)) {
            if (editor.hasExtra(key)) {
                phones.add(editor.getStringExtra(key));
            }
        }
        List<ContentValues> rows = editor.getParcelableArrayListExtra(Insert.DATA);
        // Missing DATA rows count as none.
        for (ContentValues row : rows == null ? List.<ContentValues>of() : rows) {
            phones.add(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        // Both phones, in the order they were stored.
        assertEquals(List.of("+70000000011", "+70000000012"), phones);
    }

    /** The texts of the rows the write screen's To offers for the typed letters. */
    private List<String> offersFor(String typed) throws Exception {
        // Each call opens a new write screen, so offers from one call never carry over to the
        // next.
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class,
                WriteActivity.createIntentFromResource(application, R.string.action_new_mail)).setup().get();
        idle();
        AutoCompleteTextView to = ((CompoundLetterView) activity.findViewById(R.id.to)).getInputView();
        ListAdapter offered = to.getAdapter();
        ((android.widget.Filterable) offered).getFilter().filter(typed);
        // Waits until at least one offer has arrived.
        idleUntil(() -> offered.getCount() > 0);

        List<String> offers = new ArrayList<>();
        for (int i = 0; i < offered.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row; the To field's parent serves
            // as that row's parent.
            offers.addAll(SlideStackActivityTest.texts(offered.getView(i, null, (ViewGroup) to.getParent())));
        }
        return offers;
    }

    @Test
    public void writeScreenOffersAContactForTheTypedLetters() throws Exception {
        // "car" matches Carol's address but not Bob's.
        List<String> offers = offersFor("car");
        assertTrue(offers.toString(), offers.contains("carol@example.org"));
        assertFalse(offers.toString(), offers.contains("bob@example.org"));
    }

    /** A contact stored twice (here also in another account's address book) is offered once. */
    @Test
    public void writeScreenOffersAContactStoredTwiceOnce() throws Exception {
        // The same email stored under a second account must still produce exactly one name and one
        // email among the offers.
        store("frank@outlook.com", "bob@example.org", "Bob", "Brown");
        assertEquals(List.of("Bob Brown", "bob@example.org"), offersFor("bob"));
    }

    /**
     * Runs only the tasks already queued on the main looper; it does not wait for anything else.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delegates to SlideStackActivityTest's waiting loop with the same condition.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        SlideStackActivityTest.idleUntil(condition);
    }
}
