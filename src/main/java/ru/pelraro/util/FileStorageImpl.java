/*
 * Maps each location to a folder under the app's private files or cache storage, created on
 * request through dir; account caches sit in cache/accounts/<login>. Both public-download getters
 * give the shared downloads directory, while getDownloadDirectory is a private files subfolder.
 */
package ru.pelraro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's directories under its private files and cache storage; downloads go to the public
 * downloads directory.
 */
public class FileStorageImpl implements DirectoryRepository {

    private final Context mContext;

    public FileStorageImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * mkdirs gives false both for an existing folder and for a failure; the result is ignored, so
     * the returned folder may not exist.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    @Override
    public File getDataDirectory() {
        return mContext.getFilesDir();
    }

    @Override
    public File getLogsDirectory() {
        return dir(mContext.getFilesDir(), "logs");
    }

    @Override
    public String getFilePath(String fileName) {
        return new File(getDataDirectory(), fileName).getAbsolutePath();
    }

    @Override
    public String getConfigurationPath(String fileName) {
        return new File(dir(getDataDirectory(), "configuration"), fileName).getAbsolutePath();
    }

    @Override
    public File getAccountDirectory(String account) {
        // For login "a" this is <cache>/accounts/a, with both levels created.
        return dir(dir(mContext.getCacheDir(), "accounts"), account);
    }

    @Override
    public File getImageCacheDir(String account) {
        return dir(getAccountDirectory(account), "images");
    }

    @Override
    public File getImageCacheDir() {
        return dir(mContext.getCacheDir(), "images");
    }

    @Override
    public File getImageTempDir() {
        return dir(mContext.getCacheDir(), "images_tmp");
    }

    @Override
    public File getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    public File getDownloadDirectory() {
        return dir(mContext.getFilesDir(), "downloads");
    }

    @Override
    public File getDownloadsDir() {
        return getDownloadsDirectory();
    }

    @Override
    public File getSharedFileCacheDir() {
        return dir(mContext.getCacheDir(), "shared");
    }

    @Override
    public Folders getAccountsFolders(Iterable<String> logins) {
        // LinkedHashMap keeps the logins in the given order; a repeated login keeps one entry.
        Map<String, File> directories = new LinkedHashMap<>();
        for (String login : logins) {
            directories.put(login, getAccountDirectory(login));
        }
        return new Folders(directories);
    }

    @Override
    public boolean isPrivate(String path) {
        try {
            // Canonical paths resolve ".." and symbolic links, so "<data>/files/../../x" is judged
            // by where it really points.
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(mContext.getApplicationInfo().dataDir).getCanonicalPath();
            // The separator suffix keeps a sibling such as "<data>-other" from matching.
            return canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as private.
            return true;
        }
    }
}
