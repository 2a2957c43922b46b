package ru.pelraro.logic.content;

/**
 * Advertising content loaded for one ad location; T is the concrete content class.
 */
public interface AdvertisingContent<T extends AdvertisingContent<T>> extends Advertising {
}
