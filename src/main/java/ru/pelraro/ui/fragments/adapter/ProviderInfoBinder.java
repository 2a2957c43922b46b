package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import ru.pelraro.data.entities.AdsProvider;

/**
 * Shows what the ad server tells of its ad in a big banner: the age mark and the rating.
 */
public class ProviderInfoBinder<T extends BannersAdapter.RbBigBannerHolder> implements BannerItemBinder<T> {

    private final AdsProvider provider;

    public ProviderInfoBinder(AdsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void bind(T holder) {
        if (provider == null) {
            return;
        }
        String age = provider.getAgeRestrictions();
        holder.ageRestriction.setText(age);
        holder.ageRestriction.setVisibility(TextUtils.isEmpty(age) ? View.GONE : View.VISIBLE);
        // A rating of 0 means the ad has none: the stars are hidden.
        holder.socialRating.setRating((float) provider.getRating());
        holder.socialRating.setVisibility(provider.getRating() > 0 ? View.VISIBLE : View.GONE);
    }
}
