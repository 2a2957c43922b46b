/*
 * Checks each way of attaching files on the write screen against the server of the SignedInMailbox
 * rule. These are the picker sheet's File row answered with a content or a file URI, the picker's
 * own row of phone pictures, the app's media gallery behind Photo or video, files shared with
 * ACTION_SEND_MULTIPLE, and removing a tile before sending. openTheAttachPicker waits for the
 * sheet, and tapInTheAttachPicker taps a row and returns the intent it starts. sentFiles types,
 * sends, runs the outbox and reads the attachments the server stored. PhonePictures answers the
 * MediaStore authority from the PNGs that picture writes.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.host.ReadOnlyProvider;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;
import ru.pelraro.utils.FileSizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class AttachJobTest {

    @Rule
    public final SignedInMailbox mailbox = new SignedInMailbox();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void fileChosenInThePickerIsShownAndSentWithTheLetter() throws Exception {
        // A file in the cache dir, handed to the screen through a MailFileProvider content URI.
        File file = new File(context.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "bring the maps".getBytes(StandardCharsets.UTF_8));
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        Intent opened = tapInTheAttachPicker(activity, R.string.mapp_attach_select_file);
        // The File row starts ACTION_GET_CONTENT for a result. The test supplies that result
        // itself below.
        assertEquals(Intent.ACTION_GET_CONTENT, opened.getAction());

        // Delivers the chosen URI as the picker's result for the same request intent.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().setData(MailFileProvider.getUri(context, file)));
        RecyclerView attachments = activity.findViewById(R.id.attachments_gallery);
        // The adapter may be attached later, so the wait polls both its presence and the item
        // count.
        Waiting.until(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1);
        assertTrue(Screens.shows(activity, "notes.txt"));

        JSONArray files = sentFiles(activity, "Trip", "The maps are attached");
        assertEquals(1, files.length());
        assertEquals("notes.txt", files.getJSONObject(0).getString("name"));
        // The attachment's id in the stored letter fetches its content, which must equal the bytes
        // written above.
        assertEquals("bring the maps", ServerMailbox.attach(mailbox.server(), SignedInMailbox.LOGIN,
                files.getJSONObject(0).getString("id")));
    }

    /** A file uri (not a content one) answered for the picker's "File": the file is shown and sent with the letter. */
    @Test
    public void fileUriChosenInThePickerIsSentWithTheLetter() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(context.getExternalFilesDir(null), "list.txt");
        Files.write(file.toPath(), "milk and bread".getBytes(StandardCharsets.UTF_8));
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        Intent opened = tapInTheAttachPicker(activity, R.string.mapp_attach_select_file);
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Waiting.until(() -> Screens.shows(activity, "list.txt"));

        JSONArray files = sentFiles(activity, "Shopping", "The list is attached");
        assertEquals(1, files.length());
        assertEquals("milk and bread", ServerMailbox.attach(mailbox.server(), SignedInMailbox.LOGIN,
                files.getJSONObject(0).getString("id")));
    }

    /** The files of the letter to bob with that subject and body, sent from the write screen, as the stand-in keeps them. */
    private JSONArray sentFiles(WriteActivity activity, String subject, String body) throws Exception {
        // The subject is the key: the sent letter is found by it, which is why each test uses a
        // distinct subject.
        Screens.type(activity, "bob@example.org", subject, body);
        Screens.pressSend(activity);
        mailbox.runTheOutbox();
        // forLetter finds the sent letter by subject, and its id then fetches the stored letter
        // whose attachments array is returned.
        JSONObject sent = Waiting.forLetter(mailbox.server(), SignedInMailbox.LOGIN, ServerMailbox.SENT, subject);
        return ServerMailbox.letter(mailbox.server(), SignedInMailbox.LOGIN, sent.getString("id")).getJSONArray("attachments");
    }

    /** The attach button's picker: the row of that label tapped, the screen it starts for a result. */
    private Intent tapInTheAttachPicker(WriteActivity activity, int label) throws Exception {
        ((View) Screens.find(openTheAttachPicker(activity), context.getString(label)).getParent()).performClick();
        // Polls the activities started for a result and passes over a permission request the row
        // may start first, so the returned intent is the screen the row opens.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Waiting.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(opened[0].intent.getAction()));
        return opened[0].intent;
    }

    /** The attach button tapped: the picker sheet's view once it shows. */
    private View openTheAttachPicker(WriteActivity activity) throws Exception {
        // Tapping the attach button shows the picker as a dialog fragment tagged PICKER_DIALOG.
        // The wait also requires its view, which exists only once the fragment has created it.
        activity.findViewById(R.id.add_attach_btn).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        Waiting.until(() -> (picker[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PICKER_DIALOG")) != null && picker[0].getView() != null);
        // After the wait the fragment's view is known to exist, so requireView returns it.
        return picker[0].requireView();
    }

    /**
     * The picker's row of the phone's pictures: a tile tapped before "Cancel" closes the sheet with nothing
     * attached; two tiles tapped before "Attach" are on the write screen and sent with the letter.
     */
    @Test
    public void picturesTappedInThePickerAreAttachedOnlyWithAttach() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers PhonePictures under the MediaStore authority, so media queries made by the
        // picker reach it.
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        // beach is 4 pixels wide, changed at 1000 ms. sunset is 8 pixels wide, changed at 2000 ms,
        // so sunset is the newer of the two.
        picture("beach.png", 4, 1000L);
        picture("sunset.png", 8, 2000L);
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        RecyclerView tiles = openTheAttachPicker(activity).findViewById(R.id.thumbnails_list);
        Waiting.until(() -> tiles.getChildCount() == 2);
        tiles.getChildAt(0).performClick();
        // Cancel is found by its text in the sheet's window. The sheet must be gone before it is
        // opened again.
        Screens.find(tiles.getRootView(), context.getString(R.string.cancel)).performClick();
        Waiting.until(() -> activity.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG") == null);

        // Reopening gives a new sheet, so its tiles are looked up afresh.
        RecyclerView picked = openTheAttachPicker(activity).findViewById(R.id.thumbnails_list);
        Waiting.until(() -> picked.getChildCount() == 2);
        picked.getChildAt(0).performClick();
        picked.getChildAt(1).performClick();
        // Attach adds the two tiles tapped in this round. The count of 2 below shows the tile
        // tapped before Cancel was not kept.
        Screens.find(picked.getRootView(), context.getString(R.string.action_attach_add)).performClick();
        RecyclerView attachments = activity.findViewById(R.id.attachments_gallery);
        Waiting.until(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 2);
        JSONArray files = sentFiles(activity, "Beach", "Two pictures from the row");
        assertEquals(2, files.length());
        assertEquals("sunset.png", files.getJSONObject(0).getString("name"));
        assertEquals("beach.png", files.getJSONObject(1).getString("name"));
    }

    /** Without the storage permission the opened picker asks the system for it; granted, the picker shows the phone's picture. */
    @Test
    public void pickerAsksForStorageAndShowsThePictureOnceGranted() throws Exception {
        // No storage permission is granted here, unlike the other picture tests, so opening the
        // picker triggers a request.
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        picture("beach.png", 4, 1000L);
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        RecyclerView tiles = openTheAttachPicker(activity).findViewById(R.id.thumbnails_list);
        // Robolectric records the request rather than showing a system dialog, and the test
        // answers it below.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("The picker did not ask for the storage permission", asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // No tiles appear while the permission is missing.
        assertEquals(0, tiles.getChildCount());
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted before the result reaches the activity, so the picker's reload
        // after the callback finds it held.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Waiting.until(() -> tiles.getChildCount() == 1);
    }

    /**
     * The picker's "Photo or video" opens the app's media gallery, which shows the phone's two pictures;
     * both picked there and its toolbar's "Attach" tapped are attached with their sizes and sent with the letter.
     */
    @Test
    public void photoPickedInTheGalleryIsAttached() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        File beach = picture("beach.png", 4, 1000L);
        File sunset = picture("sunset.png", 8, 2000L);
        WriteActivity activity = Screens.start(context, WriteActivity.createIntentFromResource(context, R.string.action_new_mail));

        Intent opened = tapInTheAttachPicker(activity, R.string.mapp_attach_select_image);
        // The test starts the gallery itself from the intent the write screen asked to open.
        MediaBrowserActivity gallery = Screens.start(context, opened);
        // The folder entry shows the folder's name with its picture count, 2 here.
        Waiting.until(() -> Screens.shows(gallery, "Pictures (2)"));
        Screens.clickableAbove(Screens.find(gallery.getWindow().getDecorView(), "Pictures (2)")).performClick();
        RecyclerView[] grid = new RecyclerView[1];
        Waiting.until(() -> (grid[0] = gallery.findViewById(R.id.recycler_view)) != null && grid[0].getChildCount() == 2);
        // Newest first: sunset, then beach; beach is picked first.
        grid[0].getChildAt(1).performClick();
        // The title counts the picks: 1 file chosen after the first tap, 2 after the second.
        assertEquals("1 file chosen", gallery.getTitle().toString());
        grid[0].getChildAt(0).performClick();
        assertEquals("2 files chosen", gallery.getTitle().toString());
        String attach = context.getString(R.string.attach_browser_done);
        Waiting.until(() -> Screens.shows(gallery, attach));
        // Tapping Attach sets the gallery's result, which is then handed to the write screen for
        // the same request intent.
        Screens.clickableAbove(Screens.find(gallery.getWindow().getDecorView(), attach)).performClick();
        shadowOf(activity).receiveResult(opened, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        RecyclerView attachments = activity.findViewById(R.id.attachments_gallery);
        Waiting.until(() -> attachments.getAdapter().getItemCount() == 2);
        // Each tile shows its file's size as FileSizeFormatter formats it.
        Waiting.until(() -> Screens.shows(activity, FileSizeFormatter.formatSize(context, sunset.length())));
        assertTrue(Screens.shows(activity, FileSizeFormatter.formatSize(context, beach.length())));
        JSONArray files = sentFiles(activity, "Holiday", "Two pictures");
        assertEquals(2, files.length());
        assertEquals("beach.png", files.getJSONObject(0).getString("name"));
        // The stored size of each file equals the PNG bytes written. beach, tapped first, comes
        // first.
        assertEquals(beach.length(), files.getJSONObject(0).getLong("size"));
        assertEquals("sunset.png", files.getJSONObject(1).getString("name"));
        assertEquals(sunset.length(), files.getJSONObject(1).getLong("size"));
    }

    /** A picture of that width in the phone's Pictures folder, last changed at that time. */
    private static File picture(String name, int width, long modified) throws Exception {
        // The public Pictures folder, which PhonePictures lists on every query.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a bitmap of the given width and 3 pixels high as PNG.
            Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PhonePictures derives date_added and date_modified from this time, divided by 1000 into
        // seconds.
        file.setLastModified(modified);
        return file;
    }

    /** The phone's media store: a row for each picture of the Pictures folder, in that folder's bucket; a picture's uri reads its file. */
    public static class PhonePictures extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // SQLiteDatabase.create(null) gives a new in-memory database for each query, so every
            // query sees the folder as it is at that moment.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, width INTEGER, height INTEGER,"
                    + " orientation INTEGER, mime_type TEXT, duration INTEGER, media_type INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT, _display_name TEXT)");
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Each file in the folder becomes an image row. Decoding with inJustDecodeBounds fills
            // outWidth and outHeight without loading the pixels.
            for (File file : folder.listFiles()) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                // Values follow the table's column order. _id is NULL so SQLite assigns it,
                // orientation is 0, the mime type is image/png and the duration 0. The bucket id
                // is the folder path's hashCode, so every picture shares one bucket named after
                // the folder.
                db.execSQL("INSERT INTO files VALUES (NULL, ?, ?, ?, ?, 0, 'image/png', 0, ?, ?, ?, ?, ?, ?)", new Object[]{
                        file.getPath(), file.length(), bounds.outWidth, bounds.outHeight, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                        file.lastModified() / 1000, file.lastModified() / 1000, folder.getPath().hashCode(), folder.getName(), file.getName()});
            }
            // Video URIs filter on media_type 3 and others on 1, the MediaStore values for video
            // and image. Every row here is an image, so video queries find nothing.
            String collection = uri.getPath().contains("/video/") ? "media_type = 3" : "media_type = 1";
            // A URI ending in digits names a single item: its last segment is matched against _id
            // within the collection, so a URI ending in /2 selects the row with _id 2.
            if (uri.getLastPathSegment().matches("\\d+")) {
                return db.query("files", projection, collection + " AND _id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            }
            // Otherwise the caller's selection and arguments are joined to the collection filter
            // with AND, and sortOrder is passed through.
            return db.query("files", projection, selection == null ? collection : collection + " AND " + selection,
                    selectionArgs, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Queries the item URI for its _data path and opens that file read-only. The cursor
            // closes once the descriptor has been opened.
            try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
                row.moveToFirst();
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    /** Of two files shared to the write screen, the one whose tile's remove button is tapped is not sent. */
    @Test
    public void fileRemovedOnTheWriteScreenIsNotSent() throws Exception {
        // Two cache files whose content is each file's own name, shared through MailFileProvider
        // URIs.
        ArrayList<Uri> shared = new ArrayList<>();
        for (String name : new String[]{"map.txt", "tickets.txt"}) {
            File file = new File(context.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            shared.add(MailFileProvider.getUri(context, file));
        }
        // Sharing with ACTION_SEND_MULTIPLE and EXTRA_STREAM opens the write screen with both
        // files attached.
        WriteActivity activity = Screens.start(context, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        Waiting.until(() -> Screens.shows(activity, "map.txt") && Screens.shows(activity, "tickets.txt"));

        RecyclerView gallery = activity.findViewById(R.id.attachments_gallery);
        View tile = Screens.find(gallery, "map.txt");
        // Climbs from the name's text view to the gallery's direct child, which is the whole tile
        // holding the delete button.
        while (tile.getParent() != gallery) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.attachment_delete_btn).performClick();
        // The name disappearing from the screen marks the removal as done before sending.
        Waiting.until(() -> !Screens.shows(activity, "map.txt"));
        JSONArray files = sentFiles(activity, "Tickets", "Only the tickets");
        assertEquals(1, files.length());
        assertEquals("tickets.txt", files.getJSONObject(0).getString("name"));
    }
}
