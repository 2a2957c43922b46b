package ru.pelraro.ui.fragments.mailbox.v3;

import java.util.List;

/**
 * Gives the filters the mail list spinner offers, in the order shown.
 */
public interface FilterItemSource {

    List<FilterItem> getItems();
}
