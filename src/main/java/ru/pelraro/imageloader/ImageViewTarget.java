package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that puts a loaded bitmap into an image view. The placeholder shows while loading
 * and when the load is cleared; the default drawable shows when the load fails.
 */
public class ImageViewTarget extends CustomViewTarget<ImageView, Bitmap> {

    /**
     * Turns a loaded bitmap into the drawable that the view shows.
     */
    public interface BitmapTransform {
        Drawable transform(Bitmap bitmap);
    }

    @DrawableRes
    private int mPlaceholder;
    @DrawableRes
    private int mDefaultDrawable;
    @Nullable
    private BitmapTransform mTransform;

    public ImageViewTarget(@NonNull ImageView view) {
        super(view);
    }

    public void setPlaceholder(@DrawableRes int placeholder) {
        mPlaceholder = placeholder;
    }

    public void setDefaultDrawable(@DrawableRes int defaultDrawable) {
        mDefaultDrawable = defaultDrawable;
    }

    public void setTransform(@Nullable BitmapTransform transform) {
        mTransform = transform;
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        showResource(mPlaceholder);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (mTransform != null) {
            view.setImageDrawable(mTransform.transform(resource));
        } else {
            view.setImageBitmap(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        showResource(mDefaultDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        showResource(mPlaceholder);
    }

    private void showResource(@DrawableRes int resource) {
        if (resource != 0) {
            view.setImageResource(resource);
        } else {
            view.setImageDrawable(null);
        }
    }
}
