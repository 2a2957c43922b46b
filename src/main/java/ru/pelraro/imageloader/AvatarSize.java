package ru.pelraro.imageloader;

/**
 * Avatar sizes in pixels that screens ask the avatar host for.
 */
public enum AvatarSize {
    IMAGE_SIZE_180x180(180);

    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
