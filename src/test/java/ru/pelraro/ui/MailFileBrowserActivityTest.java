/*
 * Drives the attachment folder browser in folder-only mode under Robolectric. A temporary docs
 * folder holding one small file is created, the browser is opened on it, the first row of its list
 * is clicked, and then the done menu item is clicked. The result must carry RESULT_OK and the docs
 * path under EXT_FOLDER_FOR_SAVE. It must carry no EXT_FILE_SET list.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.filemanager.FileBrowserFragment;

/**
 * Saving an attachment: the folder browser hands back the folder open when done is tapped, and a
 * file tapped on the way is not picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MailFileBrowserActivityTest {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so the browsed folder
     * holds only the file written below.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void handsBackTheOpenFolderForSaving() throws Exception {
        File docs = folder.newFolder("docs");
        // The content is two zero bytes; its purpose is to give the folder an entry for the list
        // to show.
        try (FileOutputStream out = new FileOutputStream(new File(docs, "a.pdf"))) {
            out.write(new byte[2]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailFileBrowserActivity.class)
                .putExtra("extra_only_folder", true);
        MailFileBrowserActivity activity = Robolectric.buildActivity(MailFileBrowserActivity.class, intent).setup().get();

        activity.openFolder(docs.getAbsolutePath());
        // Pending fragment transactions run and the main looper is drained, so the fragment found
        // below has its view and its list filled.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FileBrowserFragment fragment = (FileBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.attach_browser_container);
        RecyclerView list = fragment.getView().findViewById(R.id.file_list);
        // Without a measure and a layout the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition(0) would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.attach_browser_done);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(docs.getAbsolutePath(), result.getStringExtra("EXT_FOLDER_FOR_SAVE"));
        assertNull(result.getStringArrayListExtra("EXT_FILE_SET"));
    }
}
