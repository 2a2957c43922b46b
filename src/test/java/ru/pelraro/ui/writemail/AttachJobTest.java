package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class AttachJobTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void fileChosenInThePickerIsShownAndSentWithTheLetter() throws Exception {
        File file = new File(context.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "bring the maps".getBytes(StandardCharsets.UTF_8));
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        Intent opened = tapInTheAttachPicker(activity, R.string.mapp_attach_select_file);
        assertEquals(Intent.ACTION_GET_CONTENT, opened.getAction());

        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().setData(MailFileProvider.getUri(context, file)));
        RecyclerView attachments = activity.findViewById(R.id.attachments_gallery);
        Waiting.until(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1);
        assertTrue(Screens.shows(activity, "notes.txt"));

        Screens.type(activity, "bob@example.org", "Trip", "The maps are attached");
        Screens.pressSend(activity);
        mailbox.runTheOutbox();
        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Trip");
        JSONArray files = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id"))
                .getJSONArray("attachments");
        assertEquals(1, files.length());
        assertEquals("notes.txt", files.getJSONObject(0).getString("name"));
        assertEquals("bring the maps", ServerMailbox.attach(mailbox.server(), SignedInMailbox.LOGIN,
                files.getJSONObject(0).getString("id")));
    }

    /** The attach button's picker: the row of that label tapped, the screen it starts for a result. */
    private Intent tapInTheAttachPicker(WriteActivity activity, int label) throws Exception {
        activity.findViewById(R.id.add_attach_btn).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        Waiting.until(() -> (picker[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PICKER_DIALOG")) != null && picker[0].getView() != null);
        ((View) Screens.find(picker[0].requireView(), context.getString(label)).getParent()).performClick();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Waiting.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return opened[0].intent;
    }

    /** The picker's "Photo or video" opens the app's media gallery; the photo picked there is attached. */
    @Test
    public void photoPickedInTheGalleryIsAttached() throws Exception {
        File photo = new File(context.getCacheDir(), "beach.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        Intent gallery = tapInTheAttachPicker(activity, R.string.mapp_attach_select_image);
        assertEquals(MediaBrowserActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery's answer: the picked paths (GalleryActivity.buildResult).
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("EXT_FILE_SET", new LinkedHashSet<>(List.of(photo.getPath()))));
        RecyclerView attachments = activity.findViewById(R.id.attachments_gallery);
        Waiting.until(() -> attachments.getAdapter().getItemCount() == 1);
    }

    /** Of two files shared to the write screen, the one whose tile's remove button is tapped is not sent. */
    @Test
    public void fileRemovedOnTheWriteScreenIsNotSent() throws Exception {
        ArrayList<Uri> shared = new ArrayList<>();
        for (String name : new String[]{"map.txt", "tickets.txt"}) {
            File file = new File(context.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            shared.add(MailFileProvider.getUri(context, file));
        }
        WriteActivity activity = Screens.start(context, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        Waiting.until(() -> Screens.shows(activity, "map.txt") && Screens.shows(activity, "tickets.txt"));

        RecyclerView gallery = activity.findViewById(R.id.attachments_gallery);
        View tile = Screens.find(gallery, "map.txt");
        while (tile.getParent() != gallery) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.attachment_delete_btn).performClick();
        Waiting.until(() -> !Screens.shows(activity, "map.txt"));
        Screens.type(activity, "bob@example.org", "Tickets", "Only the tickets");
        Screens.pressSend(activity);
        mailbox.runTheOutbox();

        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, "Tickets");
        JSONArray files = ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id"))
                .getJSONArray("attachments");
        assertEquals(1, files.length());
        assertEquals("tickets.txt", files.getJSONObject(0).getString("name"));
    }
}
