package ru.pelraro.imageloader;

/**
 * Builds the address of an account's avatar picture of the given size in pixels; the name may be
 * null.
 */
public interface AvatarUrlCreator {

    String getAvatarUrl(String email, String name, int size);
}
