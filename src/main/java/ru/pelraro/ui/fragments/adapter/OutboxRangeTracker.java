package ru.pelraro.ui.fragments.adapter;

/**
 * The lookup of the outbox: the letters waiting to be sent get no banners (adapter 1) among them.
 */
public class OutboxRangeTracker extends RangeTracker {

    private static final int BANNERS = 1;

    @Override
    public boolean isPlaceable(int adapterId, ArithmeticPositionSequence sequence, int letters) {
        return adapterId != BANNERS && super.isPlaceable(adapterId, sequence, letters);
    }
}
