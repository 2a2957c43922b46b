package ru.pelraro.logic.content;

import androidx.annotation.DrawableRes;

/**
 * How a file type is drawn: its icon (0 when the type has none and its extension is shown as
 * text), the background behind the icon, the background of the tile's thumbnail and the picture
 * shown while a page loads.
 */
public class AttachStyle {

    @DrawableRes
    private final int iconResId;
    @DrawableRes
    private final int backgroundResId;
    @DrawableRes
    private final int thumbBackgroundResId;
    @DrawableRes
    private final int placeholderResId;

    public AttachStyle(int iconResId, int backgroundResId, int thumbBackgroundResId, int placeholderResId) {
        this.iconResId = iconResId;
        this.backgroundResId = backgroundResId;
        this.thumbBackgroundResId = thumbBackgroundResId;
        this.placeholderResId = placeholderResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getThumbBackgroundResId() {
        return thumbBackgroundResId;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }
}
