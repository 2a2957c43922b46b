/*
 * Loads an attachment thumbnail into an image target by dispatching on the attachment entry's
 * runtime type to a type-specific bind method. Each bind method hands a URL, URI or file path to
 * the shared image loader together with the target size and callback. Attach, AttachLink and
 * virtual entries resolve a URL and go through loadUrl, while cloud, local-file and remote entries
 * call dedicated loader methods. Entries that report no thumbnail, and entries of any other type,
 * load nothing, so in those cases the callback is never handed to the loader.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;

public class AttachThumbnailBinder {
    /**
     * The single loader used by every bind path, as given to the constructor.
     */
    private final ImageLoader attach;

    public AttachThumbnailBinder(ImageLoader attachWidthLoader) {
        attach = attachWidthLoader;
    }

    /**
     * Builds the URL from the entry itself at the requested width and height; nothing is loaded
     * when the entry says no thumbnail should be shown.
     */
    private void bindAttach(Attach entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        if (entry.needShowThumbnail()) {
            String thumbnailUrl = entry.getThumbnailUrl(context, imageWidth, imageHeight);
            loadUrl(image, context, thumbnailUrl, imageHeight, imageWidth, listener);
        }
    }

    private void bindLink(AttachLink entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        if (entry.needShowThumbnail()) {
            String thumbnailUrl = entry.getThumbnailUrl();
            loadUrl(image, context, thumbnailUrl, imageHeight, imageWidth, listener);
        }
    }

    private void bindCloud(MailAttachEntryCloud entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        // Cloud entries are loaded without any thumbnail check.
        attach.loadCloudThumbnail(entry.getUri(), image, imageWidth, imageHeight, context, listener);
    }

    /**
     * Local files are also loaded without a check, directly from the file path.
     */
    private void bindLocalFile(MailAttacheEntryLocalFile entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        String path = entry.getFilePath();
        attach.loadLocalFile(path, image, imageWidth, imageHeight, context, listener);
    }

    private void bindRemote(MailAttacheEntryRemote entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        if (entry.hasThumbnail()) {
            attach.loadRemoteThumbnail(entry.getUri(), image, imageWidth, imageHeight, context, listener);
        }
    }

    private void bindVirtual(MailAttacheEntryVirtual entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        if (entry.needShowThumbnail()) {
            // Virtual entries use the static URL builder keyed by the entry id rather than an
            // instance method.
            String thumbnailUrl = Attach.getThumbnailUrl(context, entry.getId(), imageWidth, imageHeight);
            loadUrl(image, context, thumbnailUrl, imageHeight, imageWidth, listener);
        }
    }

    /**
     * Callers pass height before width, while the loader receives width before height.
     */
    private void loadUrl(ImageViewTarget image, Context context, String url, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        attach.loadImage(url, image, imageWidth, imageHeight, context, listener);
    }

    public void loadThumbnail(AttachInformation entry, ImageViewTarget image, Context context, int imageHeight, int imageWidth, ImageLoader.ImageLoadCallback listener) {
        // If an entry type matches more than one instanceof check, the first matching branch wins,
        // so the order of these checks matters.
        if (entry instanceof Attach) {
            bindAttach((Attach) entry, image, context, imageHeight, imageWidth, listener);
        } else if (entry instanceof AttachLink) {
            bindLink((AttachLink) entry, image, context, imageHeight, imageWidth, listener);
        } else if (entry instanceof MailAttacheEntryVirtual) {
            bindVirtual((MailAttacheEntryVirtual) entry, image, context, imageHeight, imageWidth, listener);
        } else if (entry instanceof MailAttachEntryCloud) {
            bindCloud((MailAttachEntryCloud) entry, image, context, imageHeight, imageWidth, listener);
        } else if (entry instanceof MailAttacheEntryLocalFile) {
            bindLocalFile((MailAttacheEntryLocalFile) entry, image, context, imageHeight, imageWidth, listener);
        } else if (entry instanceof MailAttacheEntryRemote) {
            bindRemote((MailAttacheEntryRemote) entry, image, context, imageHeight, imageWidth, listener);
        }

    }
}
