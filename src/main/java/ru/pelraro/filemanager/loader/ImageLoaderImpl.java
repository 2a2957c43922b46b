package ru.pelraro.filemanager.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

/**
 * Decodes on one background thread: a picture from its file, sampled down by powers of two; a
 * video as the system's small frame of it.
 */
public class ImageLoaderImpl implements ImageLoader {

    private static final ScheduledExecutorService DECODER = Executors.newSingleThreadScheduledExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public <T extends ImageView> void load(ThumbnailInfo info, T imageView, int minWidth, int maxWidth, ImageLoadCallback callback, long delayMillis) {
        DECODER.schedule(() -> {
            Bitmap bitmap = decode(info, minWidth, maxWidth);
            BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            mainHandler.post(() -> callback.onImageLoaded(drawable, info, imageView));
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    static Bitmap decode(ThumbnailInfo info, int minWidth, int maxWidth) {
        String path = info.getSource().getPath();
        if (info.getVideoInfo() != null) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, minWidth, maxWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The biggest power of two that keeps the width at least maxWidth and the short side at least
     * minWidth: a 4000x3000 picture for 300..500 gives 8 (500x375).
     */
    static int getSampleSize(int width, int height, int minWidth, int maxWidth) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && Math.min(width, height) / (sample * 2) >= minWidth) {
            sample *= 2;
        }
        return sample;
    }
}
