package ru.pelraro.logic.content;

/**
 * A list item that a SelectionController can select; the type parameter is the item's content.
 */
public interface SelectableItem<T> {
}
