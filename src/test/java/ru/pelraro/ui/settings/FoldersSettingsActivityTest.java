package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The folder settings screen as the mail settings' Folders row opens it, after the main screen
 * loaded the account's folders: a folder created, renamed or deleted there is changed on the
 * server and in the screen's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class FoldersSettingsActivityTest {

    /**
     * The same login is used for sign-in, for the folders-loaded check and for the server query.
     */
    private static final String LOGIN = "alice@example.org";

    private Application application;
    /**
     * Built anew in setUp for every test; every helper reads the screen through it.
     */
    private FoldersSettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        // The main screen loads the account's folders, as on every start; its inbox shows once its loads answered.
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        // Both must hold: folders loaded for this login and the inbox row shown; only then is the
        // folder screen opened.
        Waiting.until(() -> CommonDataManager.from(application).isFoldersLoaded(LOGIN)
                && Screens.find(main.findViewById(R.id.recycler_view), "Photos from the weekend") != null);

        MailSettingsActivity settings = Robolectric.buildActivity(MailSettingsActivity.class,
                new Intent(application, MailSettingsActivity.class)).setup().get();
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Folders")).performClick();
        // The Folders row's click records an intent, from which the folder screen is built; the
        // mail settings screen itself is left as it is.
        Intent started = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(FoldersSettingsActivity.class, started).setup().get();
        // Tests assume Projects is the only folder listed at the start; after Receipts is created,
        // for example, the list must be exactly Projects then Receipts.
        Waiting.until(() -> listed().contains("Projects"));
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void newFolderIsCreatedOnTheServerAndListed() throws Exception {
        // The add action is triggered through the toolbar menu by its id, as a tap on it would.
        activity.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .performIdentifierAction(R.id.toolbar_action_add_folder, 0);
        submit("create_folder_dialog_name", "Receipts");
        SlideStackActivityTest.idleUntil(() -> listed().contains("Receipts"));

        assertEquals(List.of("Projects", "Receipts"), listed());
        assertTrue(serverFolders().toString(), serverFolders().contains("Receipts"));
    }

    @Test
    public void folderRenamedOnTheServerShowsItsNewName() throws Exception {
        // Tapping the row opens that folder's name dialog, which is then found under the tag
        // FolderNameDialog.
        Screens.clickableAbove(Screens.find(list(), "Projects")).performClick();
        submit("FolderNameDialog", "Work");
        // The renamed folder object is the list's own, so a list shown again before the server answers has the new name already.
        Waiting.until(() -> listed().contains("Work") && serverFolders().contains("Work"));

        assertEquals(List.of("Work"), listed());
        assertTrue(serverFolders().toString(), serverFolders().contains("Work"));
        assertFalse(serverFolders().contains("Projects"));
    }

    @Test
    public void renameTheServerRefusesLeavesTheFolderAsItWas() throws Exception {
        // With the server stopped the rename request gets no answer, so the test sees what the
        // screen does when it fails.
        ShadowStandInServerApplication.stopServer();
        Screens.clickableAbove(Screens.find(list(), "Projects")).performClick();
        AlertDialog dialog = submit("FolderNameDialog", "Work");
        // The wait is for no fragment with tag rename_folder_dialog being present; the idle after
        // it runs whatever was posted by then.
        Waiting.until(() -> activity.getSupportFragmentManager().findFragmentByTag("rename_folder_dialog") == null);
        idle();

        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("rename_folder_dialog"));
        // The list still holds only Projects, so the failed rename is not kept.
        assertEquals(List.of("Projects"), listed());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletedFolderLeavesTheServerAndTheList() throws Exception {
        ((ViewGroup) Screens.clickableAbove(Screens.find(list(), "Projects"))).findViewById(R.id.delete).performClick();
        // The delete confirmation is a dialog fragment, so the looper runs before it is looked up.
        idle();
        // The delete confirmation is found under the same FolderNameDialog tag as the rename
        // dialog.
        confirm("FolderNameDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SlideStackActivityTest.idleUntil(() -> listed().isEmpty());

        assertTrue(listed().isEmpty());
        assertFalse(serverFolders().toString(), serverFolders().contains("Projects"));
    }

    @Test
    public void nameOfAnExistingFolderIsRefusedAndTheDialogStaysOpen() throws Exception {
        activity.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .performIdentifierAction(R.id.toolbar_action_add_folder, 0);
        AlertDialog dialog = submit("create_folder_dialog_name", "projects");
        // Nothing on screen changes when the name is refused, so there is no condition to wait for
        // and the looper is simply run for a while.
        SlideStackActivityTest.idleAWhile();

        assertTrue(dialog.isShowing());
        assertEquals(List.of("Projects"), listed());
        // The name differs only in case, so the count is case-insensitive: exactly one such folder
        // on the server means no second one was created.
        assertEquals(1, serverFolders().stream().filter(name -> name.equalsIgnoreCase("projects")).count());
    }

    /** Types the name into the text dialog of that tag and presses its OK button. */
    private AlertDialog submit(String tag, String name) throws Exception {
        // Runs the looper so the dialog fragment is added before confirm looks it up.
        idle();
        AlertDialog dialog = confirm(tag);
        // findEditText returns the first EditText of a depth-first walk, so the name field must be
        // the dialog's first one.
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /**
     * Fails with the tag as its message when no fragment of that tag is added; otherwise returns
     * its dialog cast to AlertDialog.
     */
    private AlertDialog confirm(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) ((DialogFragment) fragment).getDialog();
    }

    private View list() {
        return activity.findViewById(R.id.listView);
    }

    /**
     * Reads the text view of each child the list view holds now, so only rows that are laid out
     * are counted.
     */
    private List<String> listed() {
        List<String> texts = new ArrayList<>();
        ViewGroup list = (ViewGroup) list();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** The folder names the server keeps for the account. */
    private static List<String> serverFolders() throws Exception {
        URL url = new URL("http://" + ShadowStandInServerApplication.server().address() + "/api/v1/folders?email=" + LOGIN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            in.transferTo(out);
        }
        // Expects an object whose body holds a folders array of objects with a name; any other
        // shape throws from org.json.
        JSONArray folders = new JSONObject(out.toString("UTF-8")).getJSONObject("body").getJSONArray("folders");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            names.add(folders.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: the view itself, then each child in order, and null when the tree has none; for
     * a view that is no ViewGroup the instanceof check in the loop condition ends the loop at
     * once.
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
