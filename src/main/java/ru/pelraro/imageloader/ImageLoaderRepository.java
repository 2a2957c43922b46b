package ru.pelraro.imageloader;

/**
 * Hands out the image loader of each account.
 */
public interface ImageLoaderRepository {

    ImageLoader getImageLoader(String account);

    /**
     * Frees the memory caches of all loaders.
     */
    void trimMemory();
}
