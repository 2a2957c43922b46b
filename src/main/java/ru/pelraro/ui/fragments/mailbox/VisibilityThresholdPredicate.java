package ru.pelraro.ui.fragments.mailbox;

/**
 * Passes once an item has been visible for a second in total.
 */
public class VisibilityThresholdPredicate {

    private static final long MIN_VISIBLE_MILLIS = 1000;

    public boolean test(ItemVisibility visibility) {
        return visibility.getVisibleDuration() >= MIN_VISIBLE_MILLIS;
    }
}
