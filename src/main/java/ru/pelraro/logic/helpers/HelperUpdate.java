package ru.pelraro.logic.helpers;

/**
 * A change to a helper, to be saved for the current account.
 */
public interface HelperUpdate {
}
