package ru.pelraro.logic.content;

/**
 * A screen or controller that names the listener its access refusals go to; null when it has
 * none.
 */
public interface ItemsSource {

    AccessErrorListener getAccessErrorListener();
}
