/*
 * Exercises what the read screen does with the files of the "Photos from the weekend" letter:
 * saving all into Downloads, saving to a picked document, saving to the account's cloud, sharing
 * from the gallery, the no-app message and the thumbnail. Before each test a new MailServer is
 * started, the app's hosts are pointed at it, and the account is signed in. Tests open the letter
 * through openPhotos and lay out its file strip with photosFiles. Gallery tests reach a page
 * through galleryOfTheFirstFile or a direct click. Results are read back from MediaStore, the
 * picked file, the server's cloud map or the intents the screens start.
 */
package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/** A received letter's files, from the read screen, against the mail server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LetterAttachmentsTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown; the cloud test reads
     * what it holds for the account.
     */
    private MailServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MailServer.start();
        server.pointHostsAt(context);
        SignedInAccount.signIn(context);
    }

    @After
    public void tearDown() {
        server.stop();
        // Stops the application shadow's server as well as this one, so neither outlives the test.
        ru.pelraro.host.ShadowStandInServerApplication.stopServer();
    }

    /** The content of the device's Downloads entry of that name once it is no longer pending; else null. */
    private String downloaded(String name) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        // Keeps only rows with that display name and IS_PENDING 0, so an entry still being written
        // is not read; the name is passed as a bound argument.
        try (Cursor row = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Downloads._ID},
                MediaStore.Downloads.DISPLAY_NAME + "=? AND " + MediaStore.Downloads.IS_PENDING + "=0", new String[] {name}, null)) {
            // No matching row yet: the null makes the Waiting.until callers keep polling.
            if (!row.moveToFirst()) {
                return null;
            }
            // The only projected column, _ID at index 0, is appended to the Downloads collection
            // URI to open that entry's content.
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        }
    }

    /** The read screen on the photos letter (as its row in the list opens it), with storage allowed. */
    private CommonReadActivity openPhotos() {
        // Holds the id 104, the account and the subject, the values the list's row would hand to
        // HeaderFactory for its read intent.
        MailMessage tapped = new MailMessage();
        tapped.setId("104");
        tapped.setAccountName(SignedInAccount.LOGIN);
        tapped.setSubject("Photos from the weekend");
        // Granted before the screen is built, so it starts with storage already allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(CommonReadActivity.class,
                HeaderFactory.createMailHeader(tapped).getViewActivityIntent(context)).setup().get();
    }

    /** The photos letter's files on its read screen, laid out as the screen shows them. */
    private RecyclerView photosFiles(CommonReadActivity activity) throws Exception {
        // Waits until the mail view exists and photos.txt shows, so the file strip has its items
        // before it is looked up.
        Waiting.until(() -> activity.getMailView() != null && Screens.shows(activity, "photos.txt"));
        RecyclerView files = activity.getMailView().getView().findViewById(R.id.attachments_gallery);
        // Measuring and laying out the strip at exactly 480 by 200 makes the RecyclerView create
        // its child views, so callers can reach files with getChildAt.
        files.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 480, 200);
        return files;
    }

    /** The gallery page that a tap on the photos letter's first file opens. */
    private AttachmentGalleryActivity galleryOfTheFirstFile() throws Exception {
        // Registers 1000 total, free and available blocks for the root path, so a free-space query
        // there reports room instead of none.
        ShadowStatFs.registerStats(new File("/"), 1000, 1000, 1000);
        // Child 0 is the first file, photos.txt; Robolectric only records the gallery intent its
        // click starts.
        photosFiles(openPhotos()).getChildAt(0).performClick();
        // The recorded intent is built into the gallery activity by hand, because the start was
        // only recorded.
        return Robolectric.buildActivity(AttachmentGalleryActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** "Save all attachments" of the photos letter's menu puts both its files into the device's Downloads. */
    @Test
    public void saveAllAttachmentsPutsEveryFileOfTheLetterIntoTheDevicesDownloads() throws Exception {
        CommonReadActivity activity = openPhotos();
        // Polls until the save-all item exists and is visible before it is selected.
        Waiting.until(() -> ReadJobsTest.menuItem(activity, R.id.toolbar_mailview_action_save_all_attachments) != null
                && ReadJobsTest.menuItem(activity, R.id.toolbar_mailview_action_save_all_attachments).isVisible());

        activity.getMailView().onOptionsItemSelected(ReadJobsTest.menuItem(activity, R.id.toolbar_mailview_action_save_all_attachments));
        // Both files must appear as committed Downloads entries; only the text file's content is
        // compared, since its bytes are known lines.
        Waiting.until(() -> downloaded("photos.txt") != null && downloaded("beach.png") != null);
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", downloaded("photos.txt"));
    }

    /** "Save to" of the first file's long-press menu writes the file into the document the system's picker made for it. */
    @Test
    public void saveToWritesTheFileIntoTheDocumentPickedForIt() throws Exception {
        CommonReadActivity activity = openPhotos();
        // Free space is registered before the long press, as galleryOfTheFirstFile does.
        ShadowStatFs.registerStats(new File("/"), 1000, 1000, 1000);
        photosFiles(activity).getChildAt(0).performLongClick();
        Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Menu items are matched by their text, so the click lands on "Save to" wherever it sits
        // in the list.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Save to".equals(items.getAdapter().getItem(i))) {
                // With a null view, performItemClick still calls the list's item-click listener
                // for that position.
                items.performItemClick(null, i, i);
            }
        }
        // No picker appears; its request is taken from the shadow so that a result can be sent
        // back for it.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The test creates the picked document itself, empty, in the cache directory, and returns
        // its MailFileProvider URI as the picker's result.
        File picked = new File(context.getCacheDir(), "photos copy.txt");
        picked.createNewFile();

        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(MailFileProvider.getUri(context, picked)));
        // The file starts empty, so a length above 0 shows the write has begun; the content check
        // follows.
        Waiting.until(() -> picked.length() > 0);
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(Files.readAllBytes(picked.toPath()), "UTF-8"));
    }

    /** The cloud item of the first file's long-press menu keeps that file in the account's cloud. */
    @Test
    public void longPressMenusCloudItemSavesTheFileToTheAccountsCloud() throws Exception {
        CommonReadActivity activity = openPhotos();
        photosFiles(activity).getChildAt(0).performLongClick();
        Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Save the attachment to the cloud".equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
            }
        }
        // Waits for the screen's confirmation before reading the server, so that the upload has
        // finished.
        Waiting.until(() -> Screens.shows(activity, "Saved to the cloud"));
        // The account's cloud map must hold exactly one key, photos.txt.
        assertEquals(java.util.Collections.singleton("photos.txt"), server.cloud(SignedInAccount.LOGIN).keySet());
    }

    /** Share of the gallery's page on the letter's first file offers the file to the apps that take it. */
    @Test
    public void galleryPagesShareOffersTheFileToTheAppsThatTakeIt() throws Exception {
        AttachmentGalleryActivity gallery = galleryOfTheFirstFile();
        // Waits until the menu exists and holds the share item, enabled, before clicking it.
        Waiting.until(() -> Shadows.shadowOf(gallery).getOptionsMenu() != null
                && Shadows.shadowOf(gallery).getOptionsMenu().findItem(R.id.toolbar_action_share) != null
                && Shadows.shadowOf(gallery).getOptionsMenu().findItem(R.id.toolbar_action_share).isEnabled());

        Shadows.shadowOf(gallery).clickMenuItem(R.id.toolbar_action_share);
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] chooser = {null};
        Waiting.until(() -> (chooser[0] = Shadows.shadowOf(gallery).getNextStartedActivity()) != null);
        // The started intent wraps the SEND intent under EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is read through the content resolver, so the shared bytes are checked,
        // not just a name.
        try (InputStream in = context.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** Share of the long tap's menu on the gallery's picture offers the picture to the apps that take it. */
    @Test
    public void longTapOnTheGallerysPictureSharesIt() throws Exception {
        ShadowStatFs.registerStats(new File("/"), 1000, 1000, 1000);
        // Child 1 is the picture, beach.png, which is clicked straight into the gallery.
        photosFiles(openPhotos()).getChildAt(1).performClick();
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ImageView picture = gallery.findViewById(R.id.image);
        // Waits for the picture to have a drawable before it is long-pressed.
        Waiting.until(() -> picture.getDrawable() != null);

        picture.performLongClick();
        Waiting.until(() -> ShadowDialog.getLatestDialog() != null);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is clicked first; the assertion below confirms that this item is Share.
        items.performItemClick(null, 1, 1);
        Intent[] chooser = {null};
        Waiting.until(() -> (chooser[0] = Shadows.shadowOf(gallery).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share", items.getAdapter().getItem(1));
        // Only the URI's last path segment, the file name, is compared.
        assertEquals("beach.png", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    /** "Open in another app" on the page of a file no app opens leaves the page saying so in words. */
    @Test
    public void filePageSaysInWordsThatNoAppOpensTheFile() throws Exception {
        AttachmentGalleryActivity gallery = galleryOfTheFirstFile();
        Waiting.until(() -> Shadows.shadowOf(gallery).getOptionsMenu() != null
                && Shadows.shadowOf(gallery).getOptionsMenu().findItem(R.id.toolbar_action_open).isEnabled());
        // checkActivities(true) makes a start throw when no activity resolves the intent, which is
        // how the page meets the no-app case; it is turned on only after the menu is ready.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Screens.find(gallery.getWindow().getDecorView(), "Open in another app").performClick();
        Waiting.until(() -> Screens.find(gallery.getWindow().getDecorView(), "No app can open this file") != null);
        // The id ties the words to the unsupported_file_format_message view in the page itself.
        assertEquals(R.id.unsupported_file_format_message,
                Screens.find(gallery.getWindow().getDecorView(), "No app can open this file").getId());
    }

    /** The letter's picture file shows its thumbnail, loaded from the mail server, not the type icon alone. */
    @Test
    public void pictureFileOfTheLetterShowsItsThumbnail() throws Exception {
        RecyclerView files = photosFiles(openPhotos());

        // Waits for both items and for the second one's thumbnail to hold a BitmapDrawable, the
        // decoded picture.
        Waiting.until(() -> files.getChildCount() == 2
                && ((ImageView) files.getChildAt(1).findViewById(R.id.attachment_thumbnail)).getDrawable() instanceof BitmapDrawable);
    }
}
