package ru.pelraro.imageloader;

/**
 * The application's image loaders: one {@link ImageLoader} for each account.
 */
public interface ImageLoader2 {

    ImageLoader getImageLoader(String account);
}
