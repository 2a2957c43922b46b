/*
 * Adapts a single UnifiedNativeAd to the NativeAdWrapper interface by forwarding each getter to
 * the ad, exposing the headline as the subject and the body as the snippet. Votes and age come
 * from the ad's extras bundle with defaults, and the icon falls back to the first image. Holders
 * are filled by passing the wrapped ad straight to the consumer given to dispatchTo.
 */
package ru.pelraro.ui.fragments.adapter.ads;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class UnifiedNativeAdWrapper implements NativeAdWrapper {
    /**
     * Set once in the constructor and read by every getter.
     */
    private final UnifiedNativeAd nativeAd;

    public UnifiedNativeAdWrapper(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public ViewGroup getContainer(BannersAdapter.ListBannerHolder holder) {
        return holder.container;
    }

    @Override
    public <T extends BannersAdapter.ListBannerHolder> void dispatchTo(T holder, AdConsumer<T> consumer) {
        consumer.populateView(holder, nativeAd);
    }

    @Override
    public void showContainer(BannersAdapter.ListBannerHolder firstHolder) {
        // Only the container of the holder passed in becomes visible; other holders are left as
        // they are.
        firstHolder.container.setVisibility(View.VISIBLE);
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String describe() {
        // Builds a multi-line debug text through both the wrapper getters and the raw ad getters;
        // StringBuilder.append writes any null value as the text null.
        return new StringBuilder("subject: ").append(getSubject())
                .append("\n").append("body: ").append(getSnippet())
                .append("\n").append("btnTitle: ").append(getCallToAction())
                .append("\n").append("iconUrl: ").append(getIcon())
                .append("\n").append("headline: ").append(nativeAd.getHeadline())
                .append("\n").append("body: ").append(nativeAd.getBody())
                .append("\n").append("starRating: ").append(nativeAd.getStarRating())
                .append("\n").append("price: ").append(nativeAd.getPrice())
                .append("\n").append("store: ").append(nativeAd.getStore())
                .toString();
    }

    @Override
    public int getVotes() {
        // Bundle.getInt returns the default 0 when the "votes" key is missing or its value is not
        // an int.
        return nativeAd.getExtras().getInt("votes", 0);
    }

    @Override
    public String getAge() {
        // Bundle.getString with a default returns the empty string when the "age" key is missing
        // or maps to null.
        return nativeAd.getExtras().getString("age", "");
    }

    @Override
    public Uri getIcon() {
        final List<NativeAd.Image> images = getImages();
        // Prefers the ad's own icon; with no icon and two images it returns the first image's URI,
        // and with no icon and a null or empty list it returns null.
        return nativeAd.getIcon() != null
                ? nativeAd.getIcon().getUri()
                : images != null && images.size() > 0
                        ? images.get(0).getUri()
                        : null;
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return nativeAd.getImages();
    }

    @Override
    public Double getRating() {
        return nativeAd.getStarRating();
    }

    @Override
    public CharSequence getSnippet() {
        return nativeAd.getBody();
    }

    @Override
    public CharSequence getStore() {
        return nativeAd.getStore();
    }

    @Override
    public CharSequence getSubject() {
        return nativeAd.getHeadline();
    }

    @Override
    public VideoController getVideoController() {
        return nativeAd.getVideoController();
    }
}
