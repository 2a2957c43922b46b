package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Works out how large the image attachments of a letter get at each scale the user can choose.
 * An image is scaled so that its longer side fits the scale; its size shrinks with its pixel
 * count. Attachments that are no images, or images that already fit, keep their size.
 */
public class CalcImageAttachSizes extends Command<List<MailAttacheEntry>, CalcImageAttachSizes.AttachScalesData> {

    // the longer side of an image at each scale, by scale name, smallest first
    private static final Map<String, Integer> SCALES = new LinkedHashMap<>();

    static {
        SCALES.put("small", 640);
        SCALES.put("medium", 1280);
        SCALES.put("large", 2048);
    }

    private final Context mContext;

    public CalcImageAttachSizes(Context context, List<MailAttacheEntry> entries) {
        super(entries);
        mContext = context;
    }

    @Override
    protected AttachScalesData onExecute(ExecutorProvider executorProvider) {
        Map<String, Long> sizes = new LinkedHashMap<>();
        boolean anyScaled = false;
        for (Map.Entry<String, Integer> scale : SCALES.entrySet()) {
            long total = 0;
            for (MailAttacheEntry entry : getParams()) {
                long scaled = scaledSize(entry, scale.getValue());
                anyScaled |= scaled < entry.getFileSizeInBytes();
                total += scaled;
            }
            sizes.put(scale.getKey(), total);
        }
        if (!anyScaled) {
            sizes.clear();
        }
        return new AttachScalesData(sizes, getParams());
    }

    /**
     * The longer side, in pixels, that an image gets at the scale of that name.
     */
    public static int getMaxSide(String scale) {
        return SCALES.get(scale);
    }

    private long scaledSize(MailAttacheEntry entry, int maxSide) {
        long size = entry.getFileSizeInBytes();
        String type = entry.getContentType();
        if (type == null || !type.startsWith("image/") || TextUtils.isEmpty(entry.getFilePath())) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(entry.getFilePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= maxSide) {
            return size;
        }
        double ratio = (double) maxSide / longer;
        return (long) (size * ratio * ratio);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("FILE_IO");
    }

    /**
     * The total attachment size in bytes at each scale, by scale name, in the order they are
     * offered, and the attachments measured. No sizes when no image attachment can be scaled.
     */
    public static class AttachScalesData implements Serializable {

        private static final long serialVersionUID = 1L;

        private final LinkedHashMap<String, Long> sizes;
        private final ArrayList<MailAttacheEntry> entries;

        public AttachScalesData(Map<String, Long> sizes, List<MailAttacheEntry> entries) {
            this.sizes = new LinkedHashMap<>(sizes);
            this.entries = new ArrayList<>(entries);
        }

        public boolean hasScaledAttachments() {
            return !sizes.isEmpty();
        }

        public Map<String, Long> getSizes() {
            return sizes;
        }

        public List<MailAttacheEntry> getEntries() {
            return entries;
        }
    }
}
