/*
 * Builds the Glide disk LRU cache from the image cache and temp directories in the locator and the
 * configured size, then registers it in the locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

public class GlideDiskCacheSetup implements SetupStep {

    @Override
    public void apply2(MailApplication app) {
        DirectoryRepository directories = Locator.from(app).locate(DirectoryRepository.class);

        int cacheSize = ConfigurationRepository.from(app).getConfiguration().getGlideCacheSizeKb();

        // The configured size is in kilobytes and is converted to bytes as an int; 512 KB gives
        // 524288 bytes. The int stays in range only up to 2097151 KB.
        GlideDiskLruCacheWrapper glideCache = new GlideDiskLruCacheWrapper(
                directories.getImageCacheDir(),
                directories.getImageTempDir(),
                cacheSize * 1024,
                app
        );
        Locator.from(app).register(GlideDiskLruCacheWrapper.class, glideCache);
    }
}
