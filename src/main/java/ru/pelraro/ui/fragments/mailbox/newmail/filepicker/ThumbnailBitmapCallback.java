/*
 * Puts a loaded thumbnail bitmap into a thumbnail row and fits the frame's width to the image's
 * aspect ratio, or shows a tinted broken-image icon when no bitmap arrived. The holder is held
 * weakly, so a row collected before loading finishes is skipped.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.filemanager.loader.ImageLoadCallback;
import ru.pelraro.filemanager.thumbnails.ThumbnailInfo;

public class ThumbnailBitmapCallback implements ImageLoadCallback {

    private WeakReference<ThumbnailsAdapter.ThumbnailViewHolder> holderRef;

    private final int minWidth;

    private final int maxWidth;

    public ThumbnailBitmapCallback(ThumbnailsAdapter.ThumbnailViewHolder holder, int minWidth, int maxWidth) {
        holderRef = new WeakReference<>(holder);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onImageLoaded(BitmapDrawable bitmap, ThumbnailInfo info, ImageView imageView) {
        ThumbnailsAdapter.ThumbnailViewHolder holder = holderRef.get();
        if (holder != null) {
            if (bitmap == null || bitmap.getBitmap() == null) {
                showBrokenImage(holder);
            } else {
                holder.getImageView().setScaleType(ImageView.ScaleType.MATRIX);
                holder.getImageView().setImageDrawable(bitmap);
                AspectRatioFrameLayout frame = holder.getFrame();
                // Width and height are swapped for a 90 or 270 rotation of the image view, so the
                // ratio matches what is shown; the frame is resized only when updateSize returns
                // true.
                Point imageSize = getRotatedSize(bitmap.getBitmap(), holder.getImageView().getImageRotation());
                if (frame.updateSize(imageSize)) {
                    resizeFrame(frame, imageSize.x, imageSize.y);
                }
            }
        }
    }

    private Point getRotatedSize(Bitmap bitmap, int rotation) {
        if (rotation == 90 || rotation == 270) {
            return new Point(bitmap.getHeight(), bitmap.getWidth());
        }
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The width is the frame's height times the bitmap's aspect ratio, clamped to the bounds. A
     * height of 200 and a 400 by 300 bitmap give 266. With a zero bitmap height and a positive
     * frame height, the float division gives infinity, which the cast and the clamp turn into
     * maxWidth.
     */
    private void resizeFrame(AspectRatioFrameLayout frame, int bitmapWidth, int bitmapHeight) {
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        int width = (int) ((1f * params.height * bitmapWidth) / bitmapHeight);
        params.width = Math.max(minWidth, Math.min(maxWidth, width));
        frame.setLayoutParams(params);
    }

    private void showBrokenImage(ThumbnailsAdapter.ThumbnailViewHolder holder) {
        Context context = holder.getFrame().getContext();
        Drawable brokenImage = context.getDrawable(R.drawable.browser_broken_image);
        // If the drawable cannot be loaded, the row is left untouched.
        if (brokenImage != null) {
            brokenImage.setTint(ContextCompat.getColor(context, R.color.icon_light));
            holder.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.getImageView().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_secondary)));
            holder.getImageView().setImageDrawable(brokenImage);
        }
    }

}
