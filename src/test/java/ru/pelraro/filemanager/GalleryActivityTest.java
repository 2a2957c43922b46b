/*
 * Runs GalleryActivity through a subclass that supplies its layout, theme, toolbar and folder
 * browser, then checks how selection behaves. With multi-select, the picked files come back as a
 * set of paths plus a map from path to size. Without it, each new pick drops the one before.
 */
package ru.pelraro.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * A concrete folder fragment that only supplies the navigation icon.
     */
    public static class Folders extends GalleryFoldersFragment {
        protected int getNavigationIconId() { return R.drawable.attach_ic_folder; }
    }

    public static class TestGallery extends GalleryActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since AppCompat needs an AppCompat theme
            // when the activity is created.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        protected int getToolbarTheme() { return R.style.Theme_AppCompat_Light_NoActionBar; }
        protected GalleryFoldersFragment createBrowser(GalleryBaseFragment.GalleryParams params) {
            // The fragment gets its arguments from the gallery's params through createArguments.
            GalleryFoldersFragment fragment = new Folders();
            fragment.setArguments(GalleryFoldersFragment.createArguments(params));
            return fragment;
        }
        protected int getContainerId() { return R.id.attach_browser_container; }
        protected int getLayoutId() { return R.layout.attach_file_browser; }
        /**
         * No media fragment; neither test opens one.
         */
        protected GalleryMediaFragment createMediaFragment() { return null; }
        protected void initActionBar() { setSupportActionBar(findViewById(R.id.attach_browser_toolbar)); }
        protected ImageCache getImageCache() { return ((MailApplication) getApplication()).getResources(); }
    }

    private static TestGallery start(boolean multiSelect) {
        // Multi-select is read from the launching intent.
        Intent intent = new Intent().putExtra(BaseBrowser.EXTRA_MULTI_SELECT, multiSelect);
        return Robolectric.buildActivity(TestGallery.class, intent).setup().get();
    }

    @Test
    public void picksGoBackAsPathsWithTheirSizes() {
        TestGallery gallery = start(true);
        gallery.setFileSelected(new SelectedFileInfo(1, "/dcim/a.jpg", "content://media/1", 100), true);
        gallery.setFileSelected(new SelectedFileInfo(2, "/dcim/b.mp4", "content://media/2", 2000), true);
        // onSelectionChanged refreshes the title from the two selected files.
        gallery.onSelectionChanged();
        assertEquals("2 files chosen", gallery.getTitle().toString());

        // The done item finishes the activity with the selection.
        shadowOf(gallery).clickMenuItem(R.id.attach_browser_done);

        Intent result = shadowOf(gallery).getResultIntent();
        // The paths are returned as a serializable set; set equality ignores order.
        assertEquals(new LinkedHashSet<>(Arrays.asList("/dcim/a.jpg", "/dcim/b.mp4")), result.getSerializableExtra("EXT_FILE_SET"));
        Map<String, Long> sizes = new HashMap<>();
        sizes.put("/dcim/a.jpg", 100L);
        sizes.put("/dcim/b.mp4", 2000L);
        // Sizes are keyed by path, so 100 and 2000 stay with their own files.
        assertEquals(sizes, result.getSerializableExtra("EXT_FILE_SET_SIZE"));
    }

    @Test
    public void withoutMultiSelectANewPickReplacesTheLast() {
        TestGallery gallery = start(false);
        SelectedFileInfo first = new SelectedFileInfo(1, "/dcim/a.jpg", null, 1);
        // Without multi-select, the second pick replaces the first.
        gallery.setFileSelected(first, true);
        gallery.setFileSelected(new SelectedFileInfo(2, "/dcim/b.jpg", null, 1), true);

        assertEquals(false, gallery.isFileSelected(first));
        // Only one file stays selected after two picks.
        assertEquals(1, gallery.getSelectedCount());
    }
}
