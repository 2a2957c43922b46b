package ru.pelraro.utils;

/**
 * The app's resource values, for code that checks input against them.
 */
public interface ResourceProvider {
    int getInteger(int resId);
}
