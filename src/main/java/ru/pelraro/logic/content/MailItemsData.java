package ru.pelraro.logic.content;

import java.util.List;

/**
 * The items a mail list load gave, in list order.
 */
public class MailItemsData<T> {
    private final List<T> items;

    public MailItemsData(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
