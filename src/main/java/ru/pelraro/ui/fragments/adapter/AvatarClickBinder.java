package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Makes a tap on the avatar of a banner row do what a tap on its button does.
 */
public class AvatarClickBinder implements BannerItemBinder<BannersAdapter.AvatarBannerHolder> {

    private final View.OnClickListener clickListener;

    public AvatarClickBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bind(BannersAdapter.AvatarBannerHolder holder) {
        if (holder.avatarIcon != null) {
            holder.avatarIcon.setOnClickListener(clickListener);
        }
    }
}
