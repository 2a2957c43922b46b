package ru.pelraro.util;

import android.content.Context;

import java.io.File;

import ru.pelraro.utils.Locator;

/**
 * Where the application keeps its files: data, logs, configuration, caches and downloads.
 * FileStorageSetup registers the implementation in the locator.
 */
public interface DirectoryRepository {

    static DirectoryRepository from(Context context) {
        return Locator.locate(context, DirectoryRepository.class);
    }

    File getDataDirectory();

    File getLogsDirectory();

    /**
     * The path of the named file in the data directory; configuration files are read and written
     * there.
     */
    String getFilePath(String fileName);

    File getDownloadsDirectory();

    /**
     * The mail cache of one account.
     */
    File getAccountDirectory(String account);

    File getImageCacheDir();

    File getImageCacheDir(String login);

    File getImageTempDir();

    File getSharedFileCacheDir();

    /**
     * True for a path inside the application's own data, which must not be handed out.
     */
    boolean isPrivate(String path);
}
