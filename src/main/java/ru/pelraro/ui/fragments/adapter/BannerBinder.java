/*
 * Fills a list banner row from the banner's current ad provider: title, description and
 * call-to-action text first, then one shared click listener on the row container and its three
 * text views. forBanner creates the binder and the chained setters configure it. Both setters must
 * run before bind, because bind reads clickListener and the fallback text at that moment.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

public class BannerBinder implements BannerItemBinder<BannersAdapter.ListBannerHolder> {

    private final AdvertisingBanner banner;

    private View.OnClickListener clickListener;

    /**
     * Fallback call-to-action text; it stays empty until setDefaultCtaTitle is called.
     */
    private String ctaText = "";

    private BannerBinder(AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static BannerBinder forBanner(AdvertisingBanner banner) {
        return new BannerBinder(banner);
    }

    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    private void bindClickListeners(BannersAdapter.ListBannerHolder holder) {
        holder.container.setOnClickListener(clickListener);
        holder.descriptionView.setOnClickListener(clickListener);
        holder.titleView.setOnClickListener(clickListener);
        holder.ctaView.setOnClickListener(clickListener);
    }

    private void bindTexts(BannersAdapter.ListBannerHolder holder) {
        String ctaTitle = getProvider().getCtaTitle();
        holder.titleView.setText(getProvider().getTitle());
        holder.descriptionView.setText(getProvider().getDescription());
        // An empty provider CTA title falls back to the default text; INVISIBLE keeps the button's
        // space, so the layout does not shift when it is hidden.
        holder.ctaView.setText(TextUtils.isEmpty(ctaTitle) ? ctaText : ctaTitle);
        holder.ctaView.setVisibility(getProvider().isCtaVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bind(BannersAdapter.ListBannerHolder holder) {
        bindTexts(holder);
        bindClickListeners(holder);
    }

    public BannerBinder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public BannerBinder setDefaultCtaTitle(String defaultCtaTitle) {
        this.ctaText = defaultCtaTitle;
        return this;
    }
}
