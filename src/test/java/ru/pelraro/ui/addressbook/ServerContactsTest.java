package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Screens;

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
}
