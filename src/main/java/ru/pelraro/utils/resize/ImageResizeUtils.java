package ru.pelraro.utils.resize;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Sizes and orientation of pictures being decoded.
 */
public final class ImageResizeUtils {

    private ImageResizeUtils() {
    }

    /**
     * The largest power of two that, as a sample size, keeps both sides at least the requested
     * size; 1 when the picture is already no larger than requested.
     */
    public static int calculateInSampleSize(int height, int width, int reqHeight, int reqWidth) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The EXIF orientation of the file; ORIENTATION_UNDEFINED when it cannot be read.
     */
    public static int getExifOrientation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    public static int getRotationDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
