package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a picture into an image view that has a text view beside it: the text shows while there is
 * no picture and hides once the picture has loaded.
 */
public class ImageViewWithTitleTarget extends ImageViewTarget {

    private final TextView titleView;

    public ImageViewWithTitleTarget(@NonNull ImageView view, TextView titleView) {
        super(view);
        this.titleView = titleView;
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        super.onResourceLoading(placeholder);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        super.onResourceCleared(placeholder);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        titleView.setVisibility(View.VISIBLE);
    }
}
