package ru.pelraro.ui.fragments.adapter;

/**
 * The meta threads stand one after another at the top of the list.
 */
public class MetaThreadsSequence extends ItemOffsets {

    public MetaThreadsSequence() {
        super(0, 0);
    }
}
