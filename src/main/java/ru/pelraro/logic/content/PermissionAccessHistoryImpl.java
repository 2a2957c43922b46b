package ru.pelraro.logic.content;

import android.content.Context;

/**
 * History of permission requests, kept by the application.
 */
public class PermissionAccessHistoryImpl {
    private final Context context;

    public PermissionAccessHistoryImpl(Context context) {
        this.context = context;
    }
}
