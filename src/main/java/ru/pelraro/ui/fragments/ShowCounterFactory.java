package ru.pelraro.ui.fragments;

import android.content.Context;

/**
 * The counter of the contacts permission row that the address book's lists show: it may show
 * from the first launch, a limited number of times.
 */
public final class ShowCounterFactory {

    private static final String CONTACTS_PERMISSION = "contacts_permission";

    private static final int CONTACTS_PERMISSION_SHOW_TIMES = 3;

    private ShowCounterFactory() {
    }

    public static ShowCounter createShowCounter(Context context) {
        return new ShowCounter.LegacyShowCounter(context, CONTACTS_PERMISSION, CONTACTS_PERMISSION,
                0, CONTACTS_PERMISSION_SHOW_TIMES);
    }
}
