package ru.pelraro.logic.content;

/**
 * The data manager's store of settings.
 */
public interface SettingsStore {
}
