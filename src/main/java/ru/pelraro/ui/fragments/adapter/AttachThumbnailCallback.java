package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.ImageViewTarget;

/**
 * Puts a loaded attachment thumbnail into its tile: the picture replaces the type icon and the
 * extension text, and the frame shows over it. Until then, or when the load fails, the tile keeps
 * the icon its style gave it.
 */
public class AttachThumbnailCallback extends ImageViewTarget {

    private final AttachItemBinder.AttachHolder holder;

    public AttachThumbnailCallback(Context context, AttachItemBinder.AttachHolder holder,
            MailAppAnalytics analytics, AttachLocation location) {
        super(holder.thumbnailView);
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        holder.iconView.setVisibility(View.INVISIBLE);
        holder.previewExtensionView.setVisibility(View.INVISIBLE);
        holder.frameView.setVisibility(View.VISIBLE);
    }
}
