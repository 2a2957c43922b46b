/*
 * Filters banner contents for the mail list by parallax images. For every ad provider it picks the
 * images closest to the list size, both upright and turned sideways, and stores them on the
 * provider. A content with at least one provider that got an image is kept only if none of those
 * banners has a close time. Contents where no provider got an image form a fallback set. The
 * filter returns the parallax set when it is not empty, otherwise the fallback. Two filters are
 * equal when their list sizes are equal.
 */
package ru.pelraro.logic.content.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import ru.pelraro.data.cmd.database.EntityFilter;
import ru.pelraro.data.entities.AdsParallaxImage;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.Advertising;

public class ParallaxBannerFilter implements EntityFilter<BannersContent> {
    private final Advertising.MailListSize mailListSize;

    public ParallaxBannerFilter(Advertising.MailListSize mailListSize) {
        this.mailListSize = mailListSize;
    }

    private double distanceToSize(int width, int height) {
        // Euclidean distance between the image size and the list size. Example: a 1080x600 list
        // and a 1080x640 image give 40.
        return Math.sqrt(Math.pow(width - this.mailListSize.getWidth(), 2.0d) + Math.pow(height - this.mailListSize.getHeight(), 2.0d));
    }

    // Picks the images closest to the list size in portrait and in rotated (landscape) orientation.
    private boolean assignParallaxImages(AdsProvider adsProvider) {
        AdsParallaxImage landscapeImage = null;
        double portraitDistance = Double.MAX_VALUE;
        double landscapeDistance = Double.MAX_VALUE;
        AdsParallaxImage portraitImage = null;
        for (AdsParallaxImage image : adsProvider.getParallaxImages()) {
            double distance = distanceToSize(image.getWidth(), image.getHeight());
            // Swapping width and height measures how well the image fits when turned sideways.
            double rotatedDistance = distanceToSize(image.getHeight(), image.getWidth());
            // Strict less-than keeps the earlier image on ties. A provider with no images gets
            // null for both and returns false.
            if (distance < portraitDistance) {
                portraitDistance = distance;
                portraitImage = image;
            }
            if (rotatedDistance < landscapeDistance) {
                landscapeDistance = rotatedDistance;
                landscapeImage = image;
            }
        }
        adsProvider.setCurrentParallaxPortraitImage(portraitImage);
        adsProvider.setCurrentParallaxLandscapeImage(landscapeImage);
        return portraitImage != null || landscapeImage != null;
    }

    @Override
    public Collection<BannersContent> filter(Collection<BannersContent> collection) {
        ArrayList withParallax = new ArrayList();
        ArrayList withoutParallax = new ArrayList();
        for (BannersContent bannersContent : collection) {
            boolean hasParallax = false;
            long closeTimestamp = 0;
            for (AdvertisingBanner advertisingBanner : bannersContent.getBanners()) {
                Collection<AdsProvider> adsProviders = advertisingBanner.getAdsProviders();
                for (AdsProvider adsProvider : adsProviders) {
                    if (assignParallaxImages(adsProvider)) {
                        hasParallax = true;
                        // Only banners with a matched provider count toward the close time; any
                        // nonzero stamp among them drops the whole content.
                        closeTimestamp = Math.max(closeTimestamp, advertisingBanner.getCloseTimestamp());
                    }
                }
                // The provider collection is set back on the banner after its images have been
                // picked.
                advertisingBanner.setAdsProviders(adsProviders);
            }
            if (hasParallax) {
                // A content with parallax but a close time goes into neither list.
                if (closeTimestamp == 0) {
                    withParallax.add(bannersContent);
                }
            } else {
                withoutParallax.add(bannersContent);
            }
        }
        // Example: if every parallax content was closed, withParallax is empty and the contents
        // without parallax are returned.
        return withParallax.isEmpty() ? withoutParallax : withParallax;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ParallaxBannerFilter.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.mailListSize, ((ParallaxBannerFilter) obj).mailListSize);
    }

    public int hashCode() {
        return Objects.hash(this.mailListSize);
    }
}
