package ru.pelraro.imageloader.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * Glide's disk cache of images in the cache directory, holding at most maxSizeBytes; clearing it
 * also empties the directory where files are written first.
 */
public class GlideDiskLruCacheWrapper implements DiskCache {

    private final DiskCache mCache;
    private final File mTempDir;

    public GlideDiskLruCacheWrapper(File cacheDir, File tempDir, int maxSizeBytes, Context context) {
        mCache = DiskLruCacheWrapper.create(cacheDir, maxSizeBytes);
        mTempDir = tempDir;
    }

    @Nullable
    @Override
    public File get(Key key) {
        return mCache.get(key);
    }

    @Override
    public void put(Key key, Writer writer) {
        mCache.put(key, writer);
    }

    @Override
    public void delete(Key key) {
        mCache.delete(key);
    }

    @Override
    public void clear() {
        mCache.clear();
        File[] files = mTempDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
