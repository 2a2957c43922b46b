package ru.pelraro.util;

import android.content.Context;

/**
 * Holds receivers against the application context, so they outlive any one screen.
 */
public class ReceiverHolderImpl implements ReceiverHolder {

    private final Context context;

    public ReceiverHolderImpl(Context context) {
        this.context = context;
    }
}
