package ru.pelraro.ui.fragments.adapter;

/**
 * Decides which inserted adapters a list shows among its letters; the plain lookup shows every
 * inserted adapter whose sequence allows the number of letters.
 */
public class PositionLookup {

    public boolean isPlaceable(int adapterId, ArithmeticPositionSequence sequence, int letters) {
        return !(sequence instanceof BannerInjectionSequence)
                || ((BannerInjectionSequence) sequence).isPlaceable(letters);
    }
}
