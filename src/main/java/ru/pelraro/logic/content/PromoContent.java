/*
 * Read-only view of a promo item: texts, image and icon URLs, rating, and an avatar downloader.
 */
package ru.pelraro.logic.content;

import ru.pelraro.imageloader.ImageDownloader;

public interface PromoContent {

    String getIconUrl();

    CharSequence getDescription();

    ImageDownloader getAvatarDownloader();

    String getImageUrl();

    CharSequence getCtaTitle();

    String getTitle();

    double getRating();
}
