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
 * Image loaders backed by Glide, one for each account.
 */
public class ImageLoaderImpl implements ImageLoader2 {

    private final Context mContext;
    private final Map<String, ImageLoader> mLoaders = new HashMap<>();

    public ImageLoaderImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public synchronized ImageLoader getImageLoader(String account) {
        ImageLoader loader = mLoaders.get(account);
        if (loader == null) {
            loader = new GlideImageLoader();
            mLoaders.put(account, loader);
        }
        return loader;
    }

    private class GlideImageLoader implements ImageLoader {

        @Override
        public void loadImage(String url, ImageViewTarget target, int width, int height, Context context,
                @Nullable LoadListener listener) {
            Glide.with(context != null ? context : mContext)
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
