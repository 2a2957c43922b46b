package ru.pelraro.logic.content;

/**
 * Outcome of one list refresh, handed to refresh callbacks.
 */
public class RefreshResult {
}
