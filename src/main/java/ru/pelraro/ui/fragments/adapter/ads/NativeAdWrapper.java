/*
 * Declares one read-only view of a native ad for the banner list. It exposes the ad's text, icon,
 * images, rating, store, extra votes and age, and its video controller, plus hooks that show and
 * fetch a holder's container. Rows are rendered by passing a holder to an AdConsumer, which gets
 * the underlying unified ad.
 */
package ru.pelraro.ui.fragments.adapter.ads;

import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public interface NativeAdWrapper {
    void showContainer(BannersAdapter.ListBannerHolder firstHolder);

    ViewGroup getContainer(BannersAdapter.ListBannerHolder holder);

    CharSequence getSubject();

    CharSequence getSnippet();

    CharSequence getCallToAction();

    Uri getIcon();

    List<NativeAd.Image> getImages();

    Double getRating();

    CharSequence getStore();

    <T extends BannersAdapter.ListBannerHolder> void dispatchTo(T holder, AdConsumer<T> consumer);

    String describe();

    int getVotes();

    String getAge();

    VideoController getVideoController();

    /**
     * Callback that dispatchTo uses to fill a holder of a given subtype from the unified ad
     * object.
     */
    interface AdConsumer<T extends BannersAdapter.ListBannerHolder> {
        void populateView(T holder, UnifiedNativeAd nativeAd);
    }
}
