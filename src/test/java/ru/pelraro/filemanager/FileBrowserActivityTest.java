/*
 * Opens FileBrowserActivity on a temporary folder and checks how the fragment orders and filters
 * the entries. It then picks one file and reads the paths the activity returns. The activity hosts
 * a FileBrowserFragment in its container; clicking a list row selects a file, and the done menu
 * item finishes with the selection.
 */
package ru.pelraro.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a file filled with zero bytes, so its length is exactly size.
     */
    private File file(String name, int size) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void listsAFolderAndHandsBackThePickedFile() throws Exception {
        File docs = folder.newFolder("docs");
        File b = file("b.txt", 3);
        File a = file("a.pdf", 2);
        // A zero-length file, to check that empty files are not listed.
        file("empty.txt", 0);
        FileBrowserActivity activity = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();

        activity.openFolder(folder.getRoot().getAbsolutePath());
        // executePendingTransactions attaches the fragment now, and idling the main looper runs
        // any work posted to it, so the adapter is filled before it is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FileBrowserFragment fragment = (FileBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.attach_browser_container);

        // Folders first, then files by name; the empty file is left out.
        assertEquals(Arrays.asList(docs, a, b), fragment.adapter.items);
        RecyclerView list = fragment.getView().findViewById(R.id.file_list);
        // The list has no real layout under Robolectric; measuring and laying it out creates the
        // row views to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 2 is b.txt, after docs and a.pdf.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.attach_browser_done);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds b's absolute path in a string list under "EXT_FILE_SET".
        assertEquals(Collections.singletonList(b.getAbsolutePath()), result.getStringArrayListExtra("EXT_FILE_SET"));
    }
}
