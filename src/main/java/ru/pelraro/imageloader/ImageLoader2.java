package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.ImageCache;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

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
            loader = new GlideImageLoader(account, mContext);
            mLoaders.put(account, loader);
        }
        return loader;
    }

    /**
     * The loader used where no account is known.
     */
    public ImageLoader getLoader() {
        return getImageLoader(null);
    }

    /**
     * The avatar of the given address, to be put into a view by {@link AvatarRequest#into}.
     */
    public AvatarRequest loadAvatar(String email) {
        return new AvatarRequest(email);
    }

    /**
     * loadAvatar, as the plates name it.
     */
    public AvatarRequest loaderForEmail(String email) {
        return loadAvatar(email);
    }

    /**
     * loadAvatar, as the contact list names it.
     */
    public AvatarRequest forEmail(String email) {
        return loadAvatar(email);
    }

    /**
     * The picture at the url itself, for places that draw it on their own (see
     * {@link BitmapRequest#getBitmapDrawable}).
     */
    public BitmapRequest loadFor(String url) {
        return new BitmapRequest(url);
    }

    /**
     * loadFor, as the sign-in screens name it.
     */
    public BitmapRequest request(String url) {
        return loadFor(url);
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

    /**
     * One avatar load: the address comes from the registered {@link AvatarUrlCreator} at the
     * 180x180 avatar size, with the name when one is given.
     */
    public class AvatarRequest {

        private final String mEmail;

        AvatarRequest(String email) {
            mEmail = email;
        }

        public void into(ImageView view, @Nullable String name, @Nullable Context context,
                @Nullable ImageLoader.ImageLoadCallback callback) {
            loadAvatar(view, name, context, null, callback);
        }

        /**
         * Like into, the loaded picture drawn through the transform when one is given.
         */
        public void loadAvatar(ImageView view, @Nullable String name, @Nullable Context context,
                @Nullable ImageViewTarget.BitmapTransform transform, @Nullable ImageLoader.ImageLoadCallback callback) {
            Context loadContext = context != null ? context : view.getContext();
            int size = AvatarSize.IMAGE_SIZE_180x180.getSize();
            String url = Locator.locate(loadContext, AvatarUrlCreator.class).getAvatarUrl(mEmail, name, size);
            ImageViewTarget target = new ImageViewTarget(view);
            target.setTransform(transform);
            getLoader().loadImage(url, target, size, size, loadContext, callback);
        }

        /**
         * Puts the avatar into the given target (a list row's); skipMemoryCache loads it past the
         * memory cache.
         */
        public void into(ImageViewTarget target, @Nullable String name, @Nullable Context context,
                boolean skipMemoryCache, @Nullable ImageLoader.ImageLoadCallback callback) {
            Context loadContext = context != null ? context : target.getView().getContext();
            int size = AvatarSize.IMAGE_SIZE_180x180.getSize();
            String url = Locator.locate(loadContext, AvatarUrlCreator.class).getAvatarUrl(mEmail, name, size);
            getLoader().load(url, target, new com.bumptech.glide.request.RequestOptions()
                    .override(size, size).skipMemoryCache(skipMemoryCache), loadContext, callback);
        }
    }

    /**
     * One load of a picture by its url.
     */
    public class BitmapRequest {

        private final String mUrl;

        BitmapRequest(String url) {
            mUrl = url;
        }

        /**
         * Puts the picture into the view at its own size; the owner's name is not needed.
         */
        public void into(ImageView view, @Nullable String name, @Nullable Context context,
                @Nullable ImageLoader.ImageLoadCallback callback) {
            Context loadContext = context != null ? context : view.getContext();
            getLoader().loadImage(mUrl, new ImageViewTarget(view), 0, 0, loadContext, callback);
        }

        /**
         * Loads the picture on the calling thread, which must not be the main one; null when it
         * cannot be loaded. The name of its owner and the callback are not needed for a picture
         * given by its url.
         */
        @Nullable
        public BitmapDrawable getBitmapDrawable(@Nullable String name, Context context,
                @Nullable ImageLoader.ImageLoadCallback callback) {
            try {
                Bitmap bitmap = Glide.with(context).asBitmap().load(mUrl).submit().get();
                return new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static class GlideImageLoader implements ImageLoader {

        private final String mAccount;
        @Nullable
        private final Context mContext;

        GlideImageLoader(String account, @Nullable Context context) {
            mAccount = account;
            mContext = context;
        }

        @Override
        public void loadBitmap(String url, boolean skipMemoryCache,
                com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> listener) {
            // A loader built without a context has none to load in; the listener is told the load failed.
            if (mContext == null) {
                listener.onLoadFailed(new GlideException("No context to load " + url), url, null, false);
                return;
            }
            Glide.with(mContext).asBitmap().load(url).skipMemoryCache(skipMemoryCache).listener(listener).submit();
        }

        /**
         * The application's resources, which decode their pictures on request.
         */
        @Override
        public ImageCache getImageCache() {
            return ((MailApplication) mContext).getResources();
        }

        /**
         * Empties the account's image cache directory; with no account there is nothing to free.
         * OK carries the number of files removed.
         */
        @Override
        public Command<?, ?> createShrinkCommand(final Context context) {
            return new Command<String, CommandStatus<?>>(mAccount) {
                @Override
                protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
                    if (getParams() == null) {
                        return new CommandStatus.OK<>(0);
                    }
                    File[] files = DirectoryRepository.from(context).getImageCacheDir(getParams()).listFiles();
                    int removed = 0;
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile() && file.delete()) {
                                removed++;
                            }
                        }
                    }
                    return new CommandStatus.OK<>(removed);
                }

                @Override
                protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
                    return executorProvider.getExecutor("FILE_IO");
                }
            };
        }

        @Override
        public void load(String url, ImageViewTarget target, com.bumptech.glide.request.RequestOptions options,
                Context context, @Nullable ImageLoadCallback callback) {
            Glide.with(context != null ? context : target.getView().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .listener(listenerFor(callback))
                    .into(target);
        }

        @Override
        public void loadImage(String url, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            load(url, target, width, height, context, callback);
        }

        @Override
        public void loadSecondaryImage(String url, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            load(url, target, width, height, context, callback);
        }

        @Override
        public void loadCloudThumbnail(String uri, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            load(uri, target, width, height, context, callback);
        }

        @Override
        public void loadLocalFile(String path, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            load(new File(path), target, width, height, context, callback);
        }

        @Override
        public void loadRemoteThumbnail(String uri, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            load(uri, target, width, height, context, callback);
        }

        private static void load(Object model, ImageViewTarget target, int width, int height, Context context,
                @Nullable ImageLoadCallback callback) {
            Glide.with(context != null ? context : target.getView().getContext())
                    .asBitmap()
                    .load(model)
                    .override(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                    .listener(listenerFor(callback))
                    .into(target);
        }

        /**
         * Tells the callback where a loaded picture came from; null without a callback.
         */
        private static RequestListener<Bitmap> listenerFor(@Nullable ImageLoadCallback callback) {
            return callback == null ? null : new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> t,
                        boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> t,
                        DataSource dataSource, boolean isFirstResource) {
                    callback.onImageLoaded(toSource(dataSource));
                    return false;
                }
            };
        }

        private static ImageDataSource toSource(DataSource dataSource) {
            switch (dataSource) {
                case LOCAL:
                    return ImageDataSource.LOCAL;
                case REMOTE:
                    return ImageDataSource.REMOTE;
                default:
                    return ImageDataSource.CACHE;
            }
        }
    }
}
