package ru.pelraro.ui.fragments.adapter.metathreads;

/**
 * Keeps the state of the meta thread rows of a list (which of them show their quick actions);
 * the row holders are handed it by the holder factory.
 */
public interface MetaThreadStateManager {
}
