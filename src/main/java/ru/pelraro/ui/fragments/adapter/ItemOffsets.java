package ru.pelraro.ui.fragments.adapter;

/**
 * The positions an inserted adapter's items take in a wrapping list, as a start and a step; an
 * adapter placed with it has no header.
 */
public class ItemOffsets extends ArithmeticPositionSequence {

    public ItemOffsets(int start, int step) {
        super(start, step);
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
