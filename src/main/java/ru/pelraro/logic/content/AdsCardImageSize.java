package ru.pelraro.logic.content;

import java.util.Map;

/**
 * The size in which carousel card images are fetched: each card holds one image URL per size,
 * keyed by the size's key.
 */
public enum AdsCardImageSize {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    private final String key;

    AdsCardImageSize(String key) {
        this.key = key;
    }

    /**
     * The card's URL for this size, or null when the card has none.
     */
    public String getImageUrl(Map<String, String> cardImages) {
        return cardImages == null ? null : cardImages.get(key);
    }
}
