package ru.pelraro.utils;

/**
 * The record provider the locator gives under this type; RecordSetUp registers it.
 */
public interface RecordProvider {
}
