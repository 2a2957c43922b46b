/*
 * Registers an ImageDiskCache under its own class. The cache reads and writes through the
 * application's ContentResolver at the DiskCacheContentProvider content URI.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageDiskCache;
import ru.pelraro.imageloader.database.DiskCacheContentProvider;

class ImageCacheSetUp extends SetUpServiceBase<ImageDiskCache> {

    protected ImageCacheSetUp() {
        super(ImageDiskCache.class);
    }

    @Override
    public ImageDiskCache create(MailApplication application) {
        return new ImageDiskCache(application.getContentResolver(), DiskCacheContentProvider.CONTENT_URI);
    }
}
