/*
 * Loads remote images for banner holders through the image loader that Locator finds from the
 * target view's context. The requested size is the view's current width and height, which are zero
 * if the view has not been laid out yet. Avatar loads fall back to the ad avatar drawable, and
 * titled loads give the loader a target that pairs the icon with a text view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderProvider;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.imageloader.ImageViewWithTitleTarget;
import ru.pelraro.utils.Locator;

public abstract class BannerImageBinder<T extends BannersAdapter.AdBodyBannerHolder> implements BannerItemBinder<T> {

    private void loadImage(ImageView target, String imageUrl, ImageDownloader options, boolean avatar) {
        Context context = target.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderProvider.class).getImageLoader();
        ImageViewTarget viewTarget = new ImageViewTarget(target);
        if (avatar) {
            viewTarget.setDefaultDrawable(R.drawable.avatar_ad);
        }
        loader.loadImage(imageUrl, viewTarget, target.getWidth(), target.getHeight(), context, null);
    }

    void loadAvatar(ImageView target, String url, ImageDownloader options) {
        loadImage(target, url, options, true);
    }

    void loadImageWithTitle(ImageView iconImageView, String imageUrl, TextView textView, ImageDownloader options) {
        Context context = iconImageView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderProvider.class).getImageLoader();
        // The text view is handed to the loader inside the target; unlike loadAvatar, no default
        // drawable is set here.
        loader.loadImage(imageUrl, new ImageViewWithTitleTarget(iconImageView, textView), iconImageView.getWidth(), iconImageView.getHeight(), context, null);
    }
}
