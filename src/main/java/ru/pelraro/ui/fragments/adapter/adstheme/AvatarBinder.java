/*
 * Fills the avatar of an ad row. With no image url set it shows the advertising avatar drawable;
 * otherwise it loads the url into the avatar, with that drawable as the target's default.
 * setImageUrl has to be called before bind for the picture to be used.
 */
package ru.pelraro.ui.fragments.adapter.adstheme;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.ImageLoaderProvider;
import ru.pelraro.imageloader.ImageViewTarget;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.Locator;

/**
 * Shows the ad's picture in the avatar of a banner row; without a picture the row shows the
 * advertising avatar.
 */
public class AvatarBinder implements AdBinder<BannersAdapter.AvatarBannerHolder> {

    private final AdvertisingBanner banner;

    private String imageUrl;

    private AvatarBinder(AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static AvatarBinder create(AdvertisingBanner banner) {
        return new AvatarBinder(banner);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void bind(BannersAdapter.AvatarBannerHolder holder) {
        ImageView avatar = holder.avatarIcon;
        // A holder without an avatar view is left untouched.
        if (avatar == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            avatar.setImageResource(R.drawable.avatar_ad);
            return;
        }
        Context context = avatar.getContext();
        ImageViewTarget target = new ImageViewTarget(avatar);
        target.setDefaultDrawable(R.drawable.avatar_ad);
        // The load is sized to the avatar's current width and height and has no callback. A view
        // that has not been laid out yet reports 0 for both.
        Locator.from(context).locate(ImageLoaderProvider.class).getImageLoader()
                .loadImage(imageUrl, target, avatar.getWidth(), avatar.getHeight(), context, null);
    }
}
