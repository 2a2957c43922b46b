/*
 * Exercises several dialog fragments under Robolectric. Each is shown on an AppCompat activity and
 * driven by clicking its AlertDialog buttons or list rows. When a target is set, results reach the
 * Target fragment through onActivityResult; otherwise they reach the Host activity through
 * BaseDialogFragment.DialogResultListener, and the assertions read what those two recorded. The
 * main looper is idled after each show and click so the fragment transaction and any posted work
 * have run. The tests also cover a name dialog that survives activity recreation and the time the
 * license dialog stores on acceptance.
 */
package ru.pelraro.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.utils.ResourceProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Target fragment for dialogs. It keeps only the last result intent it was given and drops the
     * request and result codes.
     */
    public static class Target extends Fragment {
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = data;
        }
    }

    /**
     * Host activity that records the last request code and data passed to onDialogResult. Its data
     * stays null until a result arrives.
     */
    public static class Host extends AppCompatActivity implements BaseDialogFragment.DialogResultListener {
        RequestCode requestCode;
        Intent data;

        @Override
        public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The androidx AlertDialog needs a Theme.AppCompat descendant, so the shared activity gets
        // one before any dialog is built.
        activity.setTheme(R.style.Theme_AppCompat_Light);
    }

    @Test
    public void cancelMailboxCreationConfirmFinishesActivity() {
        // Both calls use the same activity, so the order matters. A finishing activity stays
        // finishing, which means the negative check has to run first.
        assertFalse(clickCancelDialog(DialogInterface.BUTTON_NEGATIVE).isFinishing());
        assertTrue(clickCancelDialog(DialogInterface.BUTTON_POSITIVE).isFinishing());
    }

    /**
     * Shows a fresh CreateMailboxCancelDialog on the shared activity, clicks the given button and
     * returns that activity for an isFinishing check.
     */
    private AppCompatActivity clickCancelDialog(int button) {
        CreateMailboxCancelDialog dialog = new CreateMailboxCancelDialog();
        dialog.show(activity.getSupportFragmentManager(), "feedback_closing_dialog");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void webViewMenuLeavesOutMissingTitleAndReturnsPickedItem() {
        WebViewMenu.WebViewMenuBuilder builder = new WebViewMenu.WebViewMenuBuilder();
        builder.addItem(1, R.string.compose, "a@b.c", 7);
        builder.addItem(2, R.string.add_filter, "x", 8);
        ActionDialog menu = builder.create();
        // The menu was built without a title, so its arguments carry no title_string key at all.
        assertFalse(menu.getArguments().containsKey("title_string"));

        Target target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        // Request code 5 is arbitrary; only the returned intent is checked.
        menu.setTargetFragment(target, 5);
        menu.show(activity.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) menu.getDialog()).getListView();
        assertEquals(activity.getString(R.string.compose), list.getAdapter().getItem(0));
        // Position 1 is the second item added, the one with id 2 and extra x.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        WebViewMenu.Item picked = WebViewMenu.getClickedItem(target.result);
        assertEquals(2, picked.getId());
        assertEquals("x", picked.getExtra());
        // An intent that carries no picked item yields null.
        assertEquals(null, WebViewMenu.getClickedItem(new Intent()));
    }

    @Test
    public void withoutTargetTheResultGoesToTheHostWithTheRequestCode() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme must be set before setup runs onCreate, so it goes on the activity of the
        // controller that has not been set up yet.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        Host host = controller.setup().get();
        WebViewMenu.WebViewMenuBuilder builder = new WebViewMenu.WebViewMenuBuilder();
        builder.addItem(3, R.string.compose, "e", 1);
        ActionDialog menu = builder.create();
        // A freshly built menu has RequestCode.UNKNOWN until a code is set.
        assertEquals(RequestCode.UNKNOWN, menu.getRequestCode());
        menu.setRequestCode(RequestCode.CONTEXT_MENU);
        // No target fragment is set, so the pick goes to the host as a DialogResultListener,
        // together with the request code set above.
        menu.show(host.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) menu.getDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(RequestCode.CONTEXT_MENU, host.requestCode);
        assertEquals(3, WebViewMenu.getClickedItem(host.data).getId());
    }

    @Test
    public void changeNameDialogMadeAgainStillRefusesANameWithADigit() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        Host host = controller.setup().get();
        ChangeNameDialog.newInstance(R.string.first_name_title, "a@b.c", "Ann",
                new NameValidator(ResourceProviders.from(host))).show(host.getSupportFragmentManager(), "name");
        ShadowLooper.idleMainLooper();
        // recreate destroys this host and builds a new one that restores the dialog under its tag.
        // The variable is reassigned because the new instance is the listener.
        host = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        ChangeNameDialog dialog = (ChangeNameDialog) host.getSupportFragmentManager().findFragmentByTag("name");
        // Ann1 contains a digit. The assertions below show the press was refused: no result
        // reached the host and the dialog stayed open.
        dialog.getInputField().setText("Ann1");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(host.data);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void simpleMessageDialogShowsMessage() {
        BaseMessageDialog dialog = SimpleMessageDialog.newInstance("Hello", R.string.app_name);
        dialog.show(activity.getSupportFragmentManager(), "message");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void updateCredentialsDialogStaysUntilAnActionIsPickedAndNamesTheLogin() {
        Target target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        UpdateCredentialsDialog dialog = UpdateCredentialsDialog.newInstance(activity,
                new ru.pelraro.data.entities.MailboxProfile("a@b.c", null));
        dialog.setTargetFragment(target, 6);
        dialog.show(activity.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        // Neither the back key nor a touch outside the dialog may cancel it.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog.getDialog()).isCancelable());
        assertFalse(org.robolectric.Shadows.shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 maps to DISCONNECT. The result is read right after the click without idling,
        // so it is delivered during the click itself.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("a@b.c", target.result.getStringExtra("login"));
        assertEquals(UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT,
                target.result.getSerializableExtra("extra_item_click_action"));
    }

    @Test
    public void acceptingTheLicenseAgreementStoresWhenItWasAccepted() {
        android.content.SharedPreferences preferences =
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
        LicenseAgreementDialog dialog = LicenseAgreementDialog.newInstance("http://localhost/terms", "http://localhost/privacy");
        dialog.show(activity.getSupportFragmentManager(), "license_agreement");
        ShadowLooper.idleMainLooper();
        assertFalse(org.robolectric.Shadows.shadowOf(dialog.getDialog()).isCancelable());
        // Before acceptance the key reads as 0.
        assertEquals(0L, preferences.getLong("privacy_policy_acceptance_date", 0L));
        assertEquals("Accept", ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Acceptance writes a positive value under privacy_policy_acceptance_date.
        assertTrue(preferences.getLong("privacy_policy_acceptance_date", 0L) > 0L);
    }
}
