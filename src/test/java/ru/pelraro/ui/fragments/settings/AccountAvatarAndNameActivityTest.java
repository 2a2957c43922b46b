/*
 * Exercises the name and avatar screen for one signed-in login, through its dialogs and the
 * results of the activities it starts. Setup signs the login in and opens the screen with that
 * login as the account_login extra. Each test then taps a view, drives the dialog that appears,
 * and waits on the looper or on Waiting.until. The name is checked on screen and in the account's
 * user data. The avatar is checked by asking the server for the bytes it stored.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The name and avatar screen as the personal data settings open it (for the active login): a
 * first name typed into its dialog is kept with the account and shown in the account's row; a
 * gallery picture, cropped, is uploaded as the account's avatar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountAvatarAndNameActivityTest {

    /**
     * One login is used for sign-in, for the screen's extra, for the AccountManager account and
     * for the server query, so all four refer to the same account.
     */
    private static final String LOGIN = "alice@example.org";

    private Application application;
    private AccountAvatarAndNameActivity activity;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        Intent intent = new Intent(application, AccountAvatarAndNameActivity.class).putExtra("account_login", LOGIN);
        activity = Robolectric.buildActivity(AccountAvatarAndNameActivity.class, intent).setup().get();
        // Lets the screen's posted work finish before any test taps it.
        idle();
    }

    @After
    public void tearDown() {
        // Stops the server the shadowed application started so that it does not outlive this test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void firstNameTypedInItsDialogIsKeptAndShown() throws Exception {
        activity.findViewById(R.id.first_name).performClick();
        AlertDialog dialog = type("Alicia");
        // Waits for the row to show the new name before reading the row and the account data.
        Waiting.until(() -> "Alicia".equals(firstNameShown()));

        assertEquals("Alicia", firstNameShown());
        // The name must also be stored as the account's user data under account_key_first_name.
        assertEquals("Alicia", AccountManager.get(application)
                .getUserData(new Account(LOGIN, "com.my.mail"), "account_key_first_name"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emptyFirstNameIsRefusedAndTheDialogStaysOpen() throws Exception {
        String before = firstNameShown();
        activity.findViewById(R.id.first_name).performClick();
        // The empty name must be refused. The dialog stays shown, and the row keeps the text read
        // before the tap.
        AlertDialog dialog = type("");

        assertTrue(dialog.isShowing());
        assertEquals(before, firstNameShown());
    }

    @Test
    public void galleryPictureCroppedIsUploadedAsTheAccountsAvatar() throws Exception {
        activity.findViewById(R.id.avatar).performClick();
        idle();
        // The source choice is a dialog fragment found by its tag. Its items are matched by their
        // text rather than their index, so the gallery item is found in any order.
        AlertDialog sources = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_SELECT_AVATAR_COURCE")).getDialog();
        ListView choices = sources.getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.choose_photo_gallery).equals(choices.getAdapter().getItem(i).toString())) {
                // The gallery item starts the picker activity, which Robolectric records rather
                // than opens.
                choices.performItemClick(null, i, i);
            }
        }
        idle();
        // The picture is written to the cache directory so that the path handed back in both
        // results points to real bytes.
        File picture = new File(application.getCacheDir(), "beach.png");
        // These bytes are both what the file holds and what the last assertion expects the server
        // to keep.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGNQaDgARAwQCgAkDgWBfAdHdAAAAABJRU5ErkJggg==");
        Files.write(picture.toPath(), png);
        // The gallery hands the picked picture back; the crop screen then hands back its square.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // Hands back the picture's path as a one-element set under EXT_FILE_SET, with RESULT_OK.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .putExtra("EXT_FILE_SET", new LinkedHashSet<>(List.of(picture.getPath()))));
        // Handling the gallery result may start the crop screen only after this call returns, so
        // the test waits until a started intent is recorded.
        Waiting.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        // The crop result points at the same file, so the upload has to send exactly the bytes
        // written above.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("extra_file_path", picture.getPath()));

        // serverAvatar gives null until the server holds an avatar for the login, so polling it
        // waits for the upload to land.
        Waiting.until(() -> serverAvatar() != null);
        assertArrayEquals(png, serverAvatar());
    }

    /** The avatar the server keeps for the account; null for none. */
    private static byte[] serverAvatar() throws Exception {
        // Asks the server's avatar endpoint for the login. Any status other than 200 counts as no
        // avatar yet.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/avatar?email=" + LOGIN).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private String firstNameShown() {
        return ((TextView) activity.findViewById(R.id.first_name)).getText().toString();
    }

    /** Types the name into the name dialog and presses its OK button. */
    private AlertDialog type(String name) {
        idle();
        // The name dialog may sit in the activity's fragment manager or in the child manager of
        // one of its fragments, so both places are searched.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_change_name_dialog");
        if (fragment == null) {
            for (Fragment child : activity.getSupportFragmentManager().getFragments()) {
                // Once a fragment is found it is kept, so the first child manager holding the tag
                // wins.
                fragment = fragment != null ? fragment
                        : child.getChildFragmentManager().findFragmentByTag("tag_change_name_dialog");
            }
        }
        assertNotNull(fragment);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment).getDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        // OK is what submits the name. Idling afterwards lets the posted handling run before the
        // caller checks whether the dialog is still showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first for the first EditText under view, or gives null when there is none. A
     * view that is neither an EditText nor a ViewGroup ends its branch at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
