package ru.pelraro.util;

/**
 * The locatable helper UtilSetup registers; it holds no state.
 */
public class UtilsHelper {
}
