package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AdBanner;

/**
 * Fills a myTarget big banner with its ad: the texts, the rating, the age mark and the source,
 * and hands the row to the ad with the views a tap on which opens it.
 */
public class BigBannerBinder implements BannerItemBinder<BannersAdapter.MyTargetBigBannerHolder> {

    private final AdBanner ad;

    private BigBannerBinder(AdBanner ad) {
        this.ad = ad;
    }

    public static BigBannerBinder create(AdBanner ad) {
        return new BigBannerBinder(ad);
    }

    @Override
    public void bind(BannersAdapter.MyTargetBigBannerHolder holder) {
        holder.subject.setText(ad.getTitle());
        holder.snippet.setText(ad.getDescription());
        holder.install.setText(ad.getCtaTitle());
        holder.nativeAdsAgeRestrictions.setText(ad.getAgeRestrictions());
        holder.appType.setText(ad.getAdSource());
        // A rating of 0 means the ad has none: the stars are hidden.
        holder.socialRating.setRating((float) ad.getRating());
        holder.socialRating.setVisibility(ad.getRating() > 0 ? View.VISIBLE : View.GONE);
        holder.nativeAdsAgeRestrictions.setVisibility(TextUtils.isEmpty(ad.getAgeRestrictions()) ? View.GONE : View.VISIBLE);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.subject);
        clickableViews.add(holder.snippet);
        clickableViews.add(holder.install);
        clickableViews.add(holder.nativeAdsIcon);
        clickableViews.add(holder.nativeAdsMediaView);
        ad.registerView(holder.itemView, clickableViews);
    }
}
