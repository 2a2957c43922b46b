package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Fills a carousel banner: its cards (a tap on a card goes to the card listener, the loaded
 * carousel is told to the ad listener), its disclaimer button and the advertiser's icon, a tap on
 * which shows the banner's details.
 */
public class CarouselBinder implements BannerItemBinder<BannersAdapter.CarouselBannerHolder> {

    private final AdvertisingBanner banner;

    private final AdBannerListener adListener;

    private CardClickListener<AdsCard> cardClickListener;

    private View.OnClickListener disclaimerClickListener;

    private View.OnClickListener detailsClickListener;

    private CarouselBinder(AdvertisingBanner banner, AdBannerListener adListener) {
        this.banner = banner;
        this.adListener = adListener;
    }

    public static CarouselBinder create(Context context, AdvertisingBanner banner, AdBannerListener adListener) {
        return new CarouselBinder(banner, adListener);
    }

    public void setCardClickListener(CardClickListener<AdsCard> cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void setDisclaimerClickListener(View.OnClickListener disclaimerClickListener) {
        this.disclaimerClickListener = disclaimerClickListener;
    }

    public void setDetailsClickListener(View.OnClickListener detailsClickListener) {
        this.detailsClickListener = detailsClickListener;
    }

    private List<AdsCard> getCards() {
        AdsProvider provider = banner.getCurrentProvider();
        return provider != null ? provider.getCards() : Collections.<AdsCard>emptyList();
    }

    @Override
    public void bind(BannersAdapter.CarouselBannerHolder holder) {
        holder.disclaimerButton.setOnClickListener(disclaimerClickListener);
        holder.adIcon.setOnClickListener(detailsClickListener);
        holder.bindCards(getCards(), cardClickListener, adListener);
    }
}
