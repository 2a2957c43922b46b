package ru.pelraro.model.cache.copy;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ItemsList;

/**
 * Keeps a copy of an ItemsList: a new list with each item copied by the item copier. Two lists are
 * equal when they hold equal items (by the item copier) in the same order.
 */
public class ConcreteItemsCopier<T> extends ItemCopier<ItemsList<T>> {

    private final ItemCopier<T> itemCopier;

    public ConcreteItemsCopier(ItemCopier<T> itemCopier) {
        this.itemCopier = itemCopier;
    }

    @Override
    public ItemsList<T> copy(ItemsList<T> value) {
        List<T> items = new ArrayList<>();
        for (T item : value.getItems()) {
            items.add(itemCopier.copy(item));
        }
        return new ItemsList<>(items);
    }

    @Override
    public boolean equals(ItemsList<T> first, ItemsList<T> second) {
        List<T> a = first.getItems();
        List<T> b = second.getItems();
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!itemCopier.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode(ItemsList<T> value) {
        int hash = 1;
        for (T item : value.getItems()) {
            hash = 31 * hash + itemCopier.hashCode(item);
        }
        return hash;
    }
}
