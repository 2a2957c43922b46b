package ru.pelraro.logic.content;

import ru.pelraro.lifecycle.AccessEventHolder;

/**
 * A fragment or dialog that transition access events run through: it names its access event
 * dispatcher and the listener its access refusals go to.
 */
public interface TransitionOwner extends AccessEventHolder, ItemsSource {
}
