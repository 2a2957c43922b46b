/*
 * Fills a banner holder's title, description and call-to-action text from one AdBanner. It hides
 * the plain label, shows the advertising label, and registers the holder's container with the ad
 * together with the views that should receive clicks.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.AdBanner;
import ru.pelraro.ui.fragments.adapter.banners.BaseBannerHolder;

public class AdViewBinder<T extends BaseBannerHolder> implements BannerItemBinder<T> {

    protected final AdBanner ad;

    public AdViewBinder(AdBanner ad) {
        this.ad = ad;
    }

    @Override
    public void bind(T textViewHolder) {
        textViewHolder.titleView.setText(ad.getTitle());
        textViewHolder.descriptionView.setText(ad.getDescription());
        textViewHolder.ctaView.setText(ad.getCtaTitle());
        textViewHolder.label.setVisibility(View.GONE);
        textViewHolder.adLabel.setText(R.string.advertising);
        textViewHolder.adLabel.setVisibility(View.VISIBLE);
        List<View> clickableViews = getClickableViews(textViewHolder);
        // The container and the clickable list come from the same holder. Subclasses change only
        // the list, by overriding getClickableViews.
        ad.registerView(textViewHolder.container, clickableViews);
    }

    /**
     * Returns a new mutable list of the title, description, CTA and icon views, so an override can
     * build on it.
     */
    protected List<View> getClickableViews(T textViewHolder) {
        return new ArrayList<>(Arrays.asList(textViewHolder.titleView, textViewHolder.descriptionView, textViewHolder.ctaView, textViewHolder.iconView));
    }
}
