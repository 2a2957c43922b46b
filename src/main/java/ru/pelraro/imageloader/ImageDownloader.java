package ru.pelraro.imageloader;

/**
 * The way a promo's images (its avatar) are fetched, handed by the ad provider type to the
 * binders that load them.
 */
public interface ImageDownloader {
}
