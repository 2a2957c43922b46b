package ru.pelraro.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.portal.kit.activity.AppsChooserActivity;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.addressbook.StoredContactsTest;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The portal screen as the options menu's address book entry starts it (AppLauncher's intent) for
 * a signed-in account: the backdrop, the apps bar and the bottom bar with its accounts button are
 * in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailPortalActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void opensWithItsAppsBarAndBottomBar() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailPortalActivity.class)
                .putExtra("open_app_id_extra", "AddressBook");

        MailPortalActivity portal = Robolectric.buildActivity(MailPortalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(portal.findViewById(R.id.apps_bar));
        ViewGroup left = portal.findViewById(R.id.bottom_bar_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Accounts", ((TextView) left.getChildAt(0)).getText().toString());
    }

    /** The bottom bar's Accounts button opens the account drawer, which shows the signed-in account. */
    @Test
    public void accountsButtonOpensTheAccountDrawer() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        MailPortalActivity portal = Robolectric.buildActivity(MailPortalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailPortalActivity.class)).setup().get();

        ((ViewGroup) portal.findViewById(R.id.bottom_bar_left)).getChildAt(0).performClick();

        Waiting.until(() -> Screens.find(portal.getWindow().getDecorView(), "Alice Green") != null);
    }

    /** The address book opened from the main screen's account drawer leaves on one Back, for the main list. */
    @Test
    public void oneBackLeavesTheAddressBook() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(RuntimeEnvironment.getApplication());

        SlideStackActivityTest.pressBack(portal);

        assertTrue(portal.isFinishing());
    }

    /** Archive picked in the address book's folders sheet is the folder the main list shows once Back leaves the address book. */
    @Test
    public void folderPickedInTheSheetShowsOnTheMainListAfterBack() throws Exception {
        SignedInAccount.signIn(RuntimeEnvironment.getApplication(), "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(RuntimeEnvironment.getApplication(), "Photos from the weekend");
        Activity portal = StoredContactsTest.openAddressBookFromOptionsMenu(main);
        Waiting.until(() -> portal.findViewById(R.id.folders_list) != null && Screens.find(portal.findViewById(R.id.folders_list), "Archive") != null);

        Screens.clickableAbove(Screens.find(portal.findViewById(R.id.folders_list), "Archive")).performClick();
        Waiting.until(() -> Screens.find(portal.getWindow().getDecorView(), "Archive") == null);
        SlideStackActivityTest.pressBack(portal);

        assertTrue(portal.isFinishing());
        SlideStackActivityTest.idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Parking fine") != null);
    }

    /**
     * Services mode, picked in the main screen's account drawer, opens the portal through the
     * splash; the apps bar's Customize opens the apps chooser under its own Services bar, with no
     * window action bar laid over it.
     */
    @Test
    public void customizeOpensTheAppsChooserUnderItsOwnBar() throws Exception {
        AppsChooserActivity chooser = customize(portalInServicesMode(RuntimeEnvironment.getApplication()));

        Waiting.until(() -> Screens.find(chooser.getWindow().getDecorView(), "Contacts") != null);
        assertEquals(List.of("Services", "Shown apps", "Contacts"),
                SlideStackActivityTest.texts(chooser.getWindow().getDecorView()));
    }

    /**
     * Back from Customize (which dismissed the apps), Contacts tapped in the apps bar opens anew
     * under its own toolbar, with the bottom bar's Accounts button still there.
     */
    @Test
    public void contactsTappedAfterCustomizeKeepTheirToolbarAndTheAccountsButton() throws Exception {
        MailPortalActivity portal = portalInServicesMode(RuntimeEnvironment.getApplication());
        customize(portal).onBackPressed();

        Screens.find(portal.findViewById(R.id.apps_bar), "Contacts").performClick();

        Waiting.until(() -> Screens.shows(portal, "Bob Brown"));
        assertNotNull(Screens.find(portal.findViewById(R.id.toolbar_container), "Contacts"));
        assertNotNull(Screens.find(portal.findViewById(R.id.bottom_bar_left), "Accounts"));
    }

    /**
     * In Services mode, Appearance (from the bottom bar's Accounts) shows the Services mode switch
     * on; tapped, it leaves Services mode: the app starts again through the splash on the letter list.
     */
    @Test
    public void servicesModeSwitchedOffInAppearanceReopensTheLetterList() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppearanceSettingsActivity settings = appearance(portalInServicesMode(application));
        View row = Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Services mode"));
        assertTrue(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());

        row.performClick();
        Screens.start(application, nextScreen(application));

        SlideStackActivity main = Screens.start(application, nextScreen(application));
        SlideStackActivityTest.idleUntil(() -> Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);
    }

    /**
     * In Services mode, Appearance's Services on the bar opens the apps chooser: Contacts tapped
     * off there moves under Other apps, and once the chooser is left the apps bar offers it no more.
     */
    @Test
    public void contactsTappedOffInTheAppsChooserLeaveTheAppsBar() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MailPortalActivity portal = portalInServicesMode(application);
        AppearanceSettingsActivity settings = appearance(portal);
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Services on the bar")).performClick();
        ActivityController<AppsChooserActivity> chooser = Robolectric.buildActivity(AppsChooserActivity.class, nextScreen(application)).setup();
        View screen = chooser.get().getWindow().getDecorView();
        Waiting.until(() -> Screens.find(screen, "Contacts") != null);

        ((View) Screens.find(screen, "Contacts").getParent()).findViewById(R.id.app_toggler).performClick();
        Waiting.until(() -> SlideStackActivityTest.texts(screen).contains("Other apps"));
        chooser.get().onBackPressed();
        chooser.pause().stop().destroy();

        Waiting.until(() -> Screens.find(portal.findViewById(R.id.apps_bar), "Contacts") == null);
        assertEquals(List.of("Customize"), SlideStackActivityTest.texts(portal.findViewById(R.id.apps_bar)));
    }

    /** Appearance, opened from the options of the account drawer that the bottom bar's Accounts opens. */
    private static AppearanceSettingsActivity appearance(MailPortalActivity portal) throws Exception {
        ((ViewGroup) portal.findViewById(R.id.bottom_bar_left)).getChildAt(0).performClick();
        Waiting.until(() -> portal.findViewById(R.id.account_settings_list) != null);
        ListView options = portal.findViewById(R.id.account_settings_list);
        Waiting.until(() -> options.getChildCount() > 0);
        while (Screens.find(options, "Appearance") == null && options.canScrollList(1)) {
            options.scrollListBy(options.getHeight());
            ShadowLooper.idleMainLooper();
        }
        Screens.clickableAbove(Screens.find(options, "Appearance")).performClick();
        return Screens.start(portal.getApplication(), nextScreen(portal.getApplication()));
    }

    /** The portal as Services mode, picked in the main screen's account drawer, opens it through the splash. */
    private static MailPortalActivity portalInServicesMode(Application application) throws Exception {
        SlideStackActivity main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application);
        AddSecondAccountTest.openAccountDrawer(main);
        LeelooOptionsViewTest.entry(main, "Services mode").performClick();
        Screens.start(application, nextScreen(application));
        MailPortalActivity portal = Screens.start(application, nextScreen(application));
        Waiting.until(() -> Screens.find(portal.findViewById(R.id.apps_bar), "Customize") != null);
        return portal;
    }

    /** The apps chooser that the portal's apps bar Customize opens. */
    private static AppsChooserActivity customize(MailPortalActivity portal) throws Exception {
        Screens.find(portal.findViewById(R.id.apps_bar), "Customize").performClick();
        return Screens.start(portal.getApplication(), nextScreen(portal.getApplication()));
    }

    private static Intent nextScreen(Application application) throws Exception {
        Intent[] started = new Intent[1];
        Waiting.until(() -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
        return started[0];
    }
}
