/*
 * Holds three string resource ids as constants, read through this class rather than R.
 */
package ru.pelraro.portal.kit;

/**
 * Strings of the portal kit screens.
 */
public final class StringIds {
    public static final int chosen_apps = R.string.chosen_apps;

    public static final int not_chosen_apps = R.string.not_chosen_apps;

    public static final int not_available_for_imap = R.string.not_available_for_imap;
}
