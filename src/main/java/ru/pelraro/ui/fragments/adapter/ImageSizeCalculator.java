package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.AdsCardImageSize;

/**
 * The image size a carousel card is fetched in: the smallest that covers the card's width in
 * pixels (small up to 240 px, medium up to 480 px).
 */
public class ImageSizeCalculator {

    static final int SMALL_MAX_WIDTH = 240;
    static final int MEDIUM_MAX_WIDTH = 480;

    public AdsCardImageSize calculate(int cardWidth) {
        if (cardWidth <= SMALL_MAX_WIDTH) {
            return AdsCardImageSize.SMALL;
        }
        return cardWidth <= MEDIUM_MAX_WIDTH ? AdsCardImageSize.MEDIUM : AdsCardImageSize.LARGE;
    }
}
