/*
 * The Builder works out which sizes to offer from the computed total for each scale plus the
 * summed original sizes. It stores them as matching "scales" and "sizes" arguments next to the
 * data. The dialog turns each pair into a caption with the formatted size. Picking a size either
 * returns the original entries or runs scaled on each entry, which writes shrunk images under the
 * cache directory. The result goes out as RESULT_OK through the base class's setResult, and cancel
 * returns nothing.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * Asks at which size the letter's images go: each scale with the letter's attachments' total size
 * at it, and the original size. The picked size's attachments (images shrunk into the cache, the
 * other files as they are) go to the target under "extra_scaled_attachments".
 */
public class AttachScaleDialog extends BaseDialogFragment {

    // what a letter may carry itself; past it only attachments as cloud links can go
    static final long MAX_LETTER_SIZE = 26214400L;
    /**
     * Key for the unscaled choice. Picking it returns the entries untouched, and labelOf's default
     * case gives its caption.
     */
    private static final String ORIGINAL = "original";

    private ArrayList<String> getScales() {
        return requireArguments().getStringArrayList("scales");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> scales = getScales();
        // Same order and length as scales, because Builder.add fills both together, so sizes[i] is
        // the total for scales.get(i).
        long[] sizes = requireArguments().getLongArray("sizes");
        String[] labels = new String[scales.size()];
        for (int i = 0; i < labels.length; i++) {
            // Any scale key other than small, medium or large gets the original caption.
            labels[i] = getString(labelOf(scales.get(i)), FileSizeFormatter.formatSize(requireContext(), sizes[i]));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt("title"))
                .setItems(labels, (dialog, which) -> onScalePicked(scales.get(which)))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void onScalePicked(String scale) {
        CalcImageAttachSizes.AttachScalesData data =
                (CalcImageAttachSizes.AttachScalesData) requireArguments().getSerializable("data");
        ArrayList<MailAttacheEntry> result = new ArrayList<>();
        for (MailAttacheEntry entry : data.getEntries()) {
            // Runs from the click on the main thread and decodes and compresses each image in
            // turn.
            result.add(ORIGINAL.equals(scale) ? entry
                    : scaled(requireContext(), entry, CalcImageAttachSizes.getMaxSide(scale), scale));
        }
        // The entries come back in the same order as the data, each either the original or its
        // scaled copy.
        setResult(Activity.RESULT_OK, new Intent().putExtra("extra_scaled_attachments", result));
    }

    /**
     * An image whose longer side is past maxSide as a copy in the cache shrunk to it; any other
     * file, or an image that can't be read or written, as it is.
     */
    static MailAttacheEntry scaled(Context context, MailAttacheEntry entry, int maxSide, String scale) {
        String type = entry.getContentType();
        // An image entry with no local file path also comes back unchanged.
        if (type == null || !type.startsWith("image/") || entry.getFilePath() == null) {
            return entry;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only width and height, so an image that needs no scaling is never
        // fully loaded.
        bounds.inJustDecodeBounds = true;
        decode(entry.getFilePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Only the longer side is compared, so a 3000x800 image with maxSide 1000 is scaled, while
        // a 900x900 one is not.
        if (longer <= maxSide) {
            return entry;
        }
        Bitmap source = decode(entry.getFilePath(), new BitmapFactory.Options());
        if (source == null) {
            return entry;
        }
        // Both sides share one ratio, which keeps the shape. For example, 4000x3000 with maxSide
        // 1000 gives ratio 0.25 and a 1000x750 result, and each side is at least 1 pixel.
        double ratio = (double) maxSide / longer;
        Bitmap bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * ratio)),
                Math.max(1, (int) (source.getHeight() * ratio)), true);
        // PNG stays PNG. Any other image type, such as image/gif or image/webp, is written as JPEG
        // at quality 90 and reported as image/jpeg.
        boolean png = "image/png".equals(type);
        // The name joins the scale, the hex hash of the source path and a safe form of the
        // attachment name. Different scales of one source get different files, and the same source
        // at the same scale writes over its earlier copy.
        File file = new File(new File(context.getCacheDir(), "scaled_attaches"),
                scale + "_" + Integer.toHexString(entry.getFilePath().hashCode()) + "_"
                        + FileSizeFormatter.toSafeFileName(entry.getFullName()));
        try {
            // Creates the "scaled_attaches" folder under the cache directory if it isn't there
            // yet.
            FileSizeFormatter.ensureDirectoryExists(file.getParentFile());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            return entry;
        }
        // The size is the written file's length, so the letter counts the scaled bytes, not the
        // original ones.
        MailAttacheEntry scaled = new MailAttacheEntryLocalFile(file.length(), entry.getFullName(),
                file.getPath(), Uri.fromFile(file).toString(), png ? type : "image/jpeg");
        // The upload type carries over from the source entry.
        scaled.setUploadType(entry.getUploadType());
        return scaled;
    }

    /**
     * Returns null when the file can't be opened. With inJustDecodeBounds set, only the bounds in
     * options are filled.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The sizes offered: with large attachments allowed every one, else those the letter can carry.
     */
    public static class Builder {

        /**
         * Kept whole for the dialog, which makes the scaled copies from its entries when a size is
         * picked.
         */
        private final CalcImageAttachSizes.AttachScalesData data;
        private final ArrayList<String> scales = new ArrayList<>();
        private final ArrayList<Long> sizes = new ArrayList<>();

        public Builder(CalcImageAttachSizes.AttachScalesData data, boolean largeAttachmentsAllowed) {
            this.data = data;
            // The original total is the sum of every entry's file size, images and other files
            // alike.
            long original = 0;
            for (MailAttacheEntry entry : data.getEntries()) {
                original += entry.getFileSizeInBytes();
            }
            // Scales keep the map's iteration order. The original is added last, so when it is
            // allowed it is the final item.
            for (Map.Entry<String, Long> size : data.getSizes().entrySet()) {
                add(size.getKey(), size.getValue(), largeAttachmentsAllowed);
            }
            add(ORIGINAL, original, largeAttachmentsAllowed);
        }

        private void add(String scale, long size, boolean largeAttachmentsAllowed) {
            // Without large attachments, any total over MAX_LETTER_SIZE is left out. For example,
            // totals of 5000000 and 40000000 bytes offer only the first.
            if (largeAttachmentsAllowed || size <= MAX_LETTER_SIZE) {
                scales.add(scale);
                sizes.add(size);
            }
        }

        /**
         * False when every total, the original included, is over the limit, which leaves nothing
         * to offer.
         */
        public boolean canScale() {
            return !scales.isEmpty();
        }

        public BaseDialogFragment create(int title) {
            AttachScaleDialog dialog = new AttachScaleDialog();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putSerializable("data", data);
            args.putStringArrayList("scales", scales);
            // Bundle has no setter for a list of Long, so the sizes are unboxed into a long array
            // in the same order as scales.
            long[] sizeArray = new long[sizes.size()];
            for (int i = 0; i < sizeArray.length; i++) {
                sizeArray[i] = sizes.get(i);
            }
            args.putLongArray("sizes", sizeArray);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Maps a scale key to its caption resource, and the caption takes the formatted size as its
     * argument.
     */
    private static int labelOf(String scale) {
        switch (scale) {
            case "small":
                return R.string.scale_attach_small;
            case "medium":
                return R.string.scale_attach_medium;
            case "large":
                return R.string.scale_attach_large;
            default:
                return R.string.scale_attach_original;
        }
    }
}
