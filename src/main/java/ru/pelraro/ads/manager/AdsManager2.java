package ru.pelraro.ads.manager;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.Section;

/**
 * Loads the app-wall ads shown in the ads list and hears which banner was bound on screen.
 */
public interface AdsManager2 {

    void load(Listener listener);

    /**
     * A banner of the named network was bound in the list.
     */
    void onBannerBound(String source, NativeAppwallBanner banner);

    /**
     * A banner of the given ad slot was clicked in the list.
     */
    void handleClick(int slot, NativeAppwallBanner banner);

    interface Listener {

        /**
         * The loaded sections; null when nothing was loaded.
         */
        void onCompleted(List<Section> ads);
    }
}
