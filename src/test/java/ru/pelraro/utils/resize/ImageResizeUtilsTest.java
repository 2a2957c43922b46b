/*
 * Checks the downsampling factor for bitmap decoding and the mapping from EXIF orientation to
 * degrees in ImageResizeUtils.
 */
package ru.pelraro.utils.resize;

import static org.junit.Assert.assertEquals;

import android.media.ExifInterface;

import org.junit.Test;

public class ImageResizeUtilsTest {

    @Test
    public void sampleSizeKeepsBothSidesAtLeastRequested() {
        // 100x100 is already smaller than the requested 200x200, so there is no sampling: 1.
        assertEquals(1, ImageResizeUtils.calculateInSampleSize(100, 100, 200, 200));
        // For 4000x3000 down to 1000x700, a factor of 4 gives 1000x750, with both sides still at
        // least the request, while 8 would give 500x375, which is too small.
        assertEquals(4, ImageResizeUtils.calculateInSampleSize(4000, 3000, 1000, 700));
        // For 4000x1000 down to 1000x500, a factor of 2 gives 2000x500, while 4 would give a
        // height of 250, which is too short.
        assertEquals(2, ImageResizeUtils.calculateInSampleSize(4000, 1000, 1000, 500));
    }

    @Test
    public void exifOrientationBecomesDegrees() {
        assertEquals(90, ImageResizeUtils.getRotationDegrees(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(270, ImageResizeUtils.getRotationDegrees(ExifInterface.ORIENTATION_ROTATE_270));
        // An undefined orientation means no rotation.
        assertEquals(0, ImageResizeUtils.getRotationDegrees(ExifInterface.ORIENTATION_UNDEFINED));
    }
}
