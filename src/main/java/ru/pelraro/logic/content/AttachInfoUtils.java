package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.my.mail.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.ui.fragments.adapter.AttachStyleResolver;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * What lists, previews and the gallery ask about an attachment: its type, its kind of source and
 * whether it is already on the device.
 */
public final class AttachInfoUtils {

    private AttachInfoUtils() {
    }

    /**
     * The file's extension with its dot, in lower case (".pdf"); a name without one takes the
     * extension its content type is known by, else "".
     */
    public static String getFileType(Context context, AttachInformation attach) {
        String name = attach.getFullName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot).toLowerCase(Locale.ROOT);
        }
        String extension = attach.getContentType() == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(attach.getContentType());
        return extension == null ? "" : "." + extension;
    }

    /**
     * True when the type has no icon of its own, so the tile shows its extension as text.
     */
    public static boolean hasPreviewExtension(Context context, AttachInformation attach) {
        String type = getFileType(context, attach);
        return !type.isEmpty() && new AttachStyleResolver().resolve(type, context).getIconResId() == 0;
    }

    public static boolean needsThumbnail(Context context, AttachInformation attach) {
        return attach.hasThumbnail();
    }

    public static boolean isImage(Context context, AttachInformation attach) {
        String contentType = attach.getContentType();
        if (contentType == null) {
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(context, attach).replaceFirst("\\.", ""));
        }
        return contentType != null && contentType.startsWith("image/");
    }

    /**
     * True when no installed app opens files of this type.
     */
    public static boolean isUnsupported(Context context, AttachInformation attach) {
        String contentType = attach.getContentType();
        if (contentType == null) {
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(context, attach).replaceFirst("\\.", ""));
        }
        if (contentType == null) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///" + attach.getFullName()), contentType);
        return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * A link to a file the sender shared.
     */
    public static boolean isAttachLink(AttachInformation attach) {
        return attach instanceof AttachLink;
    }

    /**
     * A file lying in a cloud: one of a received letter or one picked from the cloud.
     */
    public static boolean isCloudFile(AttachInformation attach) {
        return attach instanceof AttachCloud || attach instanceof MailAttachEntryCloud;
    }

    /**
     * A file of a shared cloud stock bundle.
     */
    public static boolean isSharedFile(AttachInformation attach) {
        return attach instanceof AttachCloudStock;
    }

    /**
     * True when the attachment was already downloaded into the letter's folder of the account.
     */
    public static boolean isAttachLoaded(Context context, String account, String messageId, String from, AttachInformation attach) {
        File folder = new File(DirectoryRepository.from(context).getAccountDirectory(account), messageId);
        File file = new File(folder, FileSizeFormatter.toSafeFileName(attach.getFullName()));
        return file.isFile() && file.length() == attach.getFileSizeInBytes();
    }

    /**
     * "3 files, 2.5 MB": the count and the total size of the given entries.
     */
    public static String getAttachmentsCountText(Context context, int count, List<? extends AttachInformation> entries) {
        long size = 0;
        for (AttachInformation entry : entries) {
            size += entry.getFileSizeInBytes();
        }
        return context.getResources().getQuantityString(R.plurals.attach_files_count, count, count,
                FileSizeFormatter.formatSize(context, size));
    }
}
