/*
 * Fills a Google big native ad holder from a wrapped native ad: rating, avatar, main image,
 * snippet, age, vote count, store and video state. bind sets the view contents and then calls
 * dispatchTo on the wrapper with this binder as the consumer. populateView is that consumer
 * callback: it registers the rating, image and store views with the holder's ad view and sets the
 * votes view visibility. The avatar downloader field starts null and is set only by
 * withAvatarDownloader, so that call must come before bind for the avatar and image loads to get a
 * downloader.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Locale;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ads.NativeAdWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ViewUtils;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBigBannerBinder extends BannerImageBinder<BannersAdapter.GoogleBigBannerHolder> implements NativeAdWrapper.AdConsumer<BannersAdapter.GoogleBigBannerHolder> {
    private static final Log LOG = Log.getLog(GoogleBigBannerBinder.class);
    /**
     * The source of every ad field bound here, fixed at creation.
     */
    private final NativeAdWrapper nativeAd;
    private ImageDownloader avatarLoader;

    private GoogleBigBannerBinder(NativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
    }

    public static GoogleBigBannerBinder create(NativeAdWrapper nativeAd) {
        return new GoogleBigBannerBinder(nativeAd);
    }

    /**
     * Only logs video start and end, then defers to the base callbacks.
     */
    private static class VideoLifecycleLogger extends VideoController.VideoLifecycleCallbacks {

        @Override
        public void onVideoEnd() {
            LOG.d("Video playback is finished.");
            super.onVideoEnd();
        }

        @Override
        public void onVideoStart() {
            LOG.d("Video playback is started.");
            super.onVideoStart();
        }
    }

    private String getImageUri() {

        // The first image's URI, or null when the ad has no images.
        return nativeAd.getImages() != null && nativeAd.getImages().size() > 0 ? nativeAd.getImages().get(0).getUri().toString() : null;
    }

    @Override
    public void populateView(BannersAdapter.GoogleBigBannerHolder holder, UnifiedNativeAd nativeAd) {
        // Maps holder views into the ad view. bind has set the rating's visibility; the votes view
        // is hidden when the ad has no votes.
        holder.adView.setStarRatingView(holder.ratingBar);
        holder.adView.setImageView(holder.imageView);
        holder.adView.setStoreView(holder.storeView);
        // Reads the vote count from the wrapper, not from the UnifiedNativeAd parameter.
        holder.votesView.setVisibility(this.nativeAd.getVotes() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(BannersAdapter.GoogleBigBannerHolder holder) {
        Double rating = nativeAd.getRating();
        // A missing rating leaves the bar INVISIBLE rather than GONE, so it still takes up layout
        // space.
        if (rating != null) {
            holder.ratingBar.setRating(rating.floatValue());
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }

        holder.getImagePlaceholder().setVisibility(View.GONE);
        String avatarUri = nativeAd.getIcon() != null ? nativeAd.getIcon().toString() : null;
        loadAvatar(holder.avatarView, avatarUri, avatarLoader);
        loadImageWithTitle(holder.imageView, getImageUri(), holder.getImagePlaceholder(), avatarLoader);
        // The subject is used only when the snippet is empty. Otherwise the snippet is shown.
        if (TextUtils.isEmpty(nativeAd.getSnippet())) {
            holder.snippetView.setText(nativeAd.getSubject());
        } else {
            holder.snippetView.setText(nativeAd.getSnippet());
        }
        // The age view is shown only when an age is present; this method does not hide it
        // otherwise.
        if (!TextUtils.isEmpty(nativeAd.getAge())) {
            holder.ageView.setVisibility(View.VISIBLE);
            holder.ageView.setText(nativeAd.getAge());
        }
        // Written as, for example, "(12)"; with zero votes the text is left unchanged, and
        // populateView hides the view.
        if (nativeAd.getVotes() != 0) {
            holder.votesView.setText(String.format("(%d)", nativeAd.getVotes()));
        }

        VideoController vc = nativeAd.getVideoController();

        // Updates the UI to say whether or not this ad has a video asset.
        if (vc.hasVideoContent()) {
            // Uses the default locale; an aspect ratio of 1.777 is logged as "1.78:1".
            LOG.d(String.format(Locale.getDefault(), "Ad contains a %.2f:1 video asset.",
                    vc.getAspectRatio()));
            vc.setVideoLifecycleCallbacks(new VideoLifecycleLogger());
            // Video ads show the media view in place of the image view; ads without video do the
            // reverse.
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            LOG.d("Ad does not contain a video content");
            holder.mediaView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // Applied after the text is set, so it acts on whichever of the snippet or the subject was
        // chosen.
        ViewUtils.ellipsizeText(holder.snippetView, 90);
        holder.storeView.setText(nativeAd.getStore());
        // Runs last, so the consumer callback sees the views already filled.
        nativeAd.dispatchTo(holder, this);
    }

    public GoogleBigBannerBinder withAvatarDownloader(AdvertisingBanner banner) {
        // Requires the banner to have a current provider; the downloader comes from that
        // provider's type.
        avatarLoader = banner.getCurrentProvider().getType().getAvatarDownloader();
        return this;
    }
}
