package ru.pelraro.util;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import ru.pelraro.utils.Locator;

/**
 * Where the app keeps its files: per-account caches, logs, configuration, downloads.
 */
public interface DirectoryRepository {

    static DirectoryRepository from(Context context) {
        return Locator.locate(context, DirectoryRepository.class);
    }

    File getDataDirectory();

    File getLogsDirectory();

    /**
     * Path of a file in the data directory.
     */
    String getFilePath(String fileName);

    String getConfigurationPath(String fileName);

    File getAccountDirectory(String account);

    File getImageCacheDir(String account);

    /**
     * Glide's disk cache of images shared by all accounts, and where its files are written first.
     */
    File getImageCacheDir();

    File getImageTempDir();

    /**
     * The public downloads directory the user sees.
     */
    File getDownloadsDirectory();

    /**
     * The app's own download directory.
     */
    File getDownloadDirectory();

    File getDownloadsDir();

    File getSharedFileCacheDir();

    Folders getAccountsFolders(Iterable<String> logins);

    /**
     * True for a path inside the app's private storage.
     */
    boolean isPrivate(String path);

    /**
     * The cache directories of the given accounts, by login.
     */
    class Folders {
        private final Map<String, File> mAccountDirectories;

        public Folders(Map<String, File> accountDirectories) {
            mAccountDirectories = Collections.unmodifiableMap(accountDirectories);
        }

        public Map<String, File> getAccountDirectories() {
            return mAccountDirectories;
        }
    }
}
