package ru.pelraro.logic.content;

import java.util.List;

/**
 * The items of a list as one result (a thread's messages): list events hand it to their receiver
 * with its size. It is the list's MailItemsData, as the lists' callbacks take it.
 */
public class ItemsList<T> extends MailItemsData<T> {

    public ItemsList(List<T> items) {
        super(items);
    }
}
