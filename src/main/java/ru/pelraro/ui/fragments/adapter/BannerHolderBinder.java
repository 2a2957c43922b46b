package ru.pelraro.ui.fragments.adapter;

/**
 * Receives what happens on a banner holder: the holder and the event, e.g. a click action or
 * the item just bound to it.
 */
public interface BannerHolderBinder<H, E> {

    void onBannerAction(H holder, E event);
}
