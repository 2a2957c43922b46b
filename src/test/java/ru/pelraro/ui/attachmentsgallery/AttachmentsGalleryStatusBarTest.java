/*
 * Checks AttachmentsGalleryStatusBar's colour for each flag: true gives opaque black and false
 * opaque white, and the false variant reports a light style.
 */
package ru.pelraro.ui.attachmentsgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsGalleryStatusBarTest {

    @Test
    public void galleryActionBarTakesItsOwnColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colours are compared as full ARGB ints, so the alpha byte must be FF as well.
        assertEquals(0xFF000000, new AttachmentsGalleryStatusBar(true).getColor(activity));
        assertEquals(0xFFFFFFFF, new AttachmentsGalleryStatusBar(false).getColor(activity));
        assertTrue(new AttachmentsGalleryStatusBar(false).isLightStyle());
    }
}
