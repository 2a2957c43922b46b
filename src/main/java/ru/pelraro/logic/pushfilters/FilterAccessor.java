package ru.pelraro.logic.pushfilters;

/**
 * Access to the push filters, as MailContentManager.loadFilterAccessor hands it to its listener.
 */
public interface FilterAccessor {
}
