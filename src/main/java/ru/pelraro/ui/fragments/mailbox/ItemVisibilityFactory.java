package ru.pelraro.ui.fragments.mailbox;

/**
 * Creates the visibility record of a list card: a card counts as seen while half of it shows.
 */
public class ItemVisibilityFactory {

    private static final int MIN_VISIBLE_PERCENT = 50;

    public ItemVisibility create() {
        return new ItemVisibility(MIN_VISIBLE_PERCENT);
    }
}
