package ru.pelraro.logic.content;

/**
 * The actions a user takes on a banner session; each returns the session itself.
 */
public interface BannerActions extends AdsTracker {

    BannerActions deeplinkClick();

    BannerActions close();

    BannerActions show();

    BannerActions open();
}
