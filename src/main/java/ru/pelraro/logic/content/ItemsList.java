package ru.pelraro.logic.content;

import java.util.List;

/**
 * The items of a list as one result (a thread's messages): list events hand it to their receiver
 * with its size.
 */
public class ItemsList<T> {

    private final List<T> items;

    public ItemsList(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
