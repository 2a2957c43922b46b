package ru.pelraro.ui.fragments.adapter;

/**
 * A banner row that shows a loading state while its content (such as a carousel's cards) loads.
 */
public interface CarouselCallbacks {

    void showLoading();

    void showContent();
}
