package ru.pelraro.ui.fragments.adapter;

/**
 * An interstitial ad that is loaded first and shown once ready; cancel stops its callbacks.
 */
public interface InterstitialLoader {

    void load();

    void show();

    void cancel();
}
