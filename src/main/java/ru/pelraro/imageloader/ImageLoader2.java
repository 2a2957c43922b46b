package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's image loaders, backed by Glide: one {@link ImageLoader} for each account.
 * A load runs in the context it is given, else in the target view's.
 */
public class ImageLoader2 {

    @Nullable
    private final Context mContext;
    private final Map<String, ImageLoader> mLoaders = new HashMap<>();

    public ImageLoader2() {
        mContext = null;
    }

    public ImageLoader2(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized ImageLoader getImageLoader(String account) {
        ImageLoader loader = mLoaders.get(account);
        if (loader == null) {
            loader = new GlideImageLoader();
            mLoaders.put(account, loader);
        }
        return loader;
    }

    /**
     * Frees Glide's memory cache; call on the main thread. A loader built without a context has
     * no cache of its own to free.
     */
    public void trimMemory() {
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }

    /**
     * Pauses every load running in the application's context; a loader built without a context
     * has none to pause.
     */
    public void stopAll() {
        if (mContext != null) {
            Glide.with(mContext).pauseAllRequests();
        }
    }

    private static class GlideImageLoader implements ImageLoader {

        @Override
        public void loadImage(String url, ImageViewTarget target, int width, int height, Context context,
                @Nullable LoadListener listener) {
            Glide.with(context != null ? context : target.getView().getContext())
                    .asBitmap()
                    .load(url)
                    .override(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                    .listener(listener == null ? null : new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> t,
                                boolean isFirstResource) {
                            listener.onLoaded(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> t,
                                DataSource dataSource, boolean isFirstResource) {
                            listener.onLoaded(true);
                            return false;
                        }
                    })
                    .into(target);
        }

        @Override
        public void loadSecondaryImage(String url, ImageViewTarget target, int width, int height, Context context,
                @Nullable LoadListener listener) {
            loadImage(url, target, width, height, context, listener);
        }
    }
}
