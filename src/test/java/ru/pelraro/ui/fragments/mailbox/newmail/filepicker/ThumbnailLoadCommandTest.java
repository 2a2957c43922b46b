/*
 * Checks that ThumbnailLoadCommand turns picked ThumbnailInfo items into view models. Each model
 * takes its size from the file on disk and swaps the sides of a rotated item. It also gets a
 * MediaStore content URI built from the item's id, in the images collection for a plain item or
 * the video collection for one that carries video info. Robolectric runs it so that Uri and Point
 * behave as on a device.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadCommandTest {

    /**
     * JUnit's TemporaryFolder gives each test a fresh directory and deletes it once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The stub has fixed 400x300 dimensions, zero size and dates, and null mime type and thumbnail
     * URI, so any size or URI the model reports must come from the file or the id.
     */
    private static ThumbnailInfo item(long id, File file, int rotation, ThumbnailInfo.VideoInfo video) {
        return new ThumbnailInfo() {
            public int getRotation() { return rotation; }
            public VideoInfo getVideoInfo() { return video; }
            public String getMimeType() { return null; }
            public String getThumbnailUri() { return null; }
            public Point getDimensions() { return new Point(400, 300); }
            public long getSize() { return 0; }
            public Uri getSource() { return Uri.fromFile(file); }
            public long getId() { return id; }
            public long getDateAdded() { return 0; }
            public long getDateModified() { return 0; }
        };
    }

    @Test
    public void turnsSourceItemsIntoViewModelsOfMediaStoreUris() throws Exception {
        File photo = folder.newFile("photo.jpg");
        // Writes 42 bytes, so a model size of 42 can only come from the file's length and not from
        // the stub's getSize of 0.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[42]);
        }
        // Item 7 is an unrotated photo; item 8 is turned 90 degrees and carries a VideoInfo given
        // as a lambda.
        List<ThumbnailInfo> items = Arrays.asList(item(7, photo, 0, null), item(8, photo, 90, () -> 2999));
        // The loader returns the first count items, so with a limit of 2 both come back in order:
        // index 0 is item 7 and index 1 is item 8.
        ThumbnailLoadCommand command = new ThumbnailLoadCommand(2, count -> items.subList(0, count));

        List<ThumbnailViewModel> models = command.onExecute(null);

        assertEquals(42, models.get(0).getSize());
        assertEquals(new Point(400, 300), models.get(0).getDimensions());
        assertEquals("content://media/external/images/media/7", models.get(0).getThumbnailUri().toString());
        // The turned video swaps its sides and is found in the video collection.
        assertEquals(new Point(300, 400), models.get(1).getDimensions());
        assertEquals("content://media/external/video/media/8", models.get(1).getThumbnailUri().toString());
    }
}
