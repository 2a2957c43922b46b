package ru.pelraro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories under the application's files and cache directories; downloads go to the public
 * Downloads directory.
 */
public class FileStorageImpl implements DirectoryRepository {

    private final Context context;

    public FileStorageImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public File getDataDirectory() {
        return context.getFilesDir();
    }

    @Override
    public File getLogsDirectory() {
        return new File(getDataDirectory(), "logs");
    }

    @Override
    public String getFilePath(String fileName) {
        return new File(getDataDirectory(), fileName).getAbsolutePath();
    }

    @Override
    public File getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    public File getAccountDirectory(String account) {
        return new File(new File(context.getCacheDir(), "mail"), account);
    }

    @Override
    public File getImageCacheDir() {
        return new File(context.getCacheDir(), "images");
    }

    @Override
    public File getImageCacheDir(String login) {
        return new File(getImageCacheDir(), login);
    }

    @Override
    public File getImageTempDir() {
        return new File(context.getCacheDir(), "images_tmp");
    }

    @Override
    public File getSharedFileCacheDir() {
        return new File(context.getCacheDir(), "shared");
    }

    @Override
    public boolean isPrivate(String path) {
        String dataDir = new File(context.getApplicationInfo().dataDir).getAbsolutePath();
        String filePath = new File(path).getAbsolutePath();
        return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
    }
}
