package ru.pelraro.logic.helpers;

/**
 * A server-side helper flag of one account, such as thread mode.
 */
public interface Helper {
    boolean isEnabled();

    /**
     * Whether what the helper introduces was shown to the user already.
     */
    boolean isShown();
}
