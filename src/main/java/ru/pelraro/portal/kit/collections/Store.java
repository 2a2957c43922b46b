package ru.pelraro.portal.kit.collections;

/**
 * Generic store; listeners added through register get onChanged with a T.
 */
public interface Store<T> {
    T get();

    T peek();

    void register(StoreListener<T> listener);

    void add(T item);

    void remove(T item);
}
