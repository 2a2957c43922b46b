package ru.pelraro.logic.content;

/**
 * One translated string resource entry from the config.
 */
public class StringResEntry {
}
