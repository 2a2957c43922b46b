package ru.pelraro.util;

import android.content.Context;

/**
 * Holds the application context for parsers and helpers that outlive the command that made them.
 */
public class AppContextHolder {

    private final Context mContext;

    public AppContextHolder(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
