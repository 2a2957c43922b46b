package ru.pelraro.logic.content;

import ru.pelraro.utils.RecordProvider;

/**
 * The record provider, built without a context.
 */
public class RecordProviderImpl implements RecordProvider {
}
