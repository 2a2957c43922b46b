package ru.pelraro.uikit.utils;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Keeps up to maxSize detached views for reuse, found by their tag. When full, the oldest view
 * is dropped.
 */
public class ViewCache {

    private final int mMaxSize;
    private final ArrayDeque<View> mViews = new ArrayDeque<>();

    public ViewCache(int maxSize) {
        mMaxSize = maxSize;
    }

    public void store(View view) {
        mViews.remove(view);
        if (mViews.size() >= mMaxSize) {
            mViews.pollFirst();
        }
        mViews.addLast(view);
    }

    /**
     * Takes the view out of the cache, so that it is handed out once. Null when no view has this tag.
     */
    @Nullable
    public View find(Object tag) {
        for (Iterator<View> it = mViews.iterator(); it.hasNext(); ) {
            View view = it.next();
            if (tag.equals(view.getTag())) {
                it.remove();
                return view;
            }
        }
        return null;
    }
}
