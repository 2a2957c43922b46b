package ru.pelraro.portal.kit.collections;

/**
 * Generic store; listeners added through register get onChanged with a T.
 */
public interface Store<T> {
    T get();

    T peek();

    void register(StoreListener<T> listener);

    /**
     * Shows the item, as navigateTo does.
     */
    default void add(T item) {
        navigateTo(item);
    }

    /**
     * A store navigated by navigateTo drops its items by going back, not by item.
     */
    default void remove(T item) {
    }

    void navigateTo(T item);

    void setStartDestination(T item);
}
