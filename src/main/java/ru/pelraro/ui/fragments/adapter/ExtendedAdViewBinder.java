package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.AdBanner;
import ru.pelraro.ui.fragments.adapter.banners.IconBannerHolder;
import ru.pelraro.utils.ArrayUtils;

/**
 * Banner binder. It has the same behaviour of the base {@link AdViewBinder} but adds icon to the clickable views.
 * <p>
 * It is used for the banners with icons displayed in banners holders.
 */
public class ExtendedAdViewBinder extends AdViewBinder<IconBannerHolder> {

    public ExtendedAdViewBinder(AdBanner ad) {
        super(ad);
    }

    @Override
    protected List<View> getClickableViews(IconBannerHolder container) {
        List<View> clikableViews = super.getClickableViews(container);
        View[] array = clikableViews.toArray(new View[clikableViews.size()]);
        // Appends the ad icon view after the base clickable views, so a tap on the icon is also
        // handled by the ad. The base order is kept.
        return Arrays.asList(ArrayUtils.concat(array, new View[]{container.getAdIconView()}));
    }
}
