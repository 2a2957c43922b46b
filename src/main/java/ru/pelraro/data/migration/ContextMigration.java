package ru.pelraro.data.migration;

import android.content.Context;

/**
 * A base for migrations that need the application context.
 */
public abstract class ContextMigration {

    private final Context mContext;

    protected ContextMigration(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
