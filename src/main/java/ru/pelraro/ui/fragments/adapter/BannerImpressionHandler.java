package ru.pelraro.ui.fragments.adapter;

import android.graphics.RectF;

/**
 * Follows a shown banner while the letter scrolls: it names the banner's holder, and is told
 * where the banner lies against the visible part of the letter.
 */
public interface BannerImpressionHandler {

    BannersAdapter.BannerHolder getHolder();

    void onBannerPositioned(RectF bannerRect, float visibleTop, float visibleBottom);
}
