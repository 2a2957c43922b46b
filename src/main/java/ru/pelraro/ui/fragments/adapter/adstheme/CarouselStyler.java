/*
 * Colours a carousel banner from its current provider's colour scheme. The disclaimer and cards
 * containers get the background colour, and the subject and snippet texts get their own colours.
 * Without a current provider nothing is touched.
 */
package ru.pelraro.ui.fragments.adapter.adstheme;

import android.content.Context;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * Colours a carousel banner with its provider's colours: the backgrounds of its disclaimer and
 * cards and the colours of its title and text.
 */
public class CarouselStyler implements AdBinder<BannersAdapter.CarouselBannerHolder> {

    private final Context context;

    private final AdvertisingBanner banner;

    private CarouselStyler(Context context, AdvertisingBanner banner) {
        this.context = context;
        this.banner = banner;
    }

    /**
     * Takes the banner first and the context second, the reverse of the constructor.
     */
    public static CarouselStyler create(AdvertisingBanner banner, Context context) {
        return new CarouselStyler(context, banner);
    }

    @Override
    public void bind(BannersAdapter.CarouselBannerHolder holder) {
        AdsProvider provider = banner.getCurrentProvider();
        if (provider == null) {
            return;
        }
        AdsColorScheme scheme = new AdsColorScheme(context, provider);
        // Each of the two containers is skipped when the holder lacks it, while the subject and
        // snippet views are used directly.
        if (holder.getDisclaimerContainer() != null) {
            holder.getDisclaimerContainer().setBackgroundColor(scheme.getBgColor());
        }
        if (holder.getCardsContainer() != null) {
            holder.getCardsContainer().setBackgroundColor(scheme.getBgColor());
        }
        holder.getMSubject().setTextColor(scheme.getSubjectTextColor());
        holder.getMSnippet().setTextColor(scheme.getSnippetTextColor());
    }
}
