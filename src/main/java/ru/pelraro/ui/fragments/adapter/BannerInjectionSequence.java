package ru.pelraro.ui.fragments.adapter;

/**
 * The banners of the letter list: the first at the settings' first position, the next ones each
 * interval letters further; none while the list holds fewer letters than the settings' minimum.
 */
public class BannerInjectionSequence extends ArithmeticPositionSequence {

    private final int letterInjectionMin;

    public BannerInjectionSequence(int firstPosition, int interval, int letterInjectionMin) {
        super(firstPosition, interval);
        this.letterInjectionMin = letterInjectionMin;
    }

    public boolean isPlaceable(int letters) {
        return letters >= letterInjectionMin;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
