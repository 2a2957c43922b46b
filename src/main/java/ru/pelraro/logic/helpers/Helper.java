package ru.pelraro.logic.helpers;

/**
 * A server-side helper flag of one account, such as thread mode.
 */
public interface Helper {
    boolean isEnabled();
}
