package ru.pelraro.logic.content;

/**
 * The toolbars whose actions the configuration sets.
 */
public enum BarPlace {
    MESSAGES_IN_THREAD_TOOLBAR
}
