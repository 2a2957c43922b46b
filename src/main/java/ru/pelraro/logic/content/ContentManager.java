package ru.pelraro.logic.content;

import android.content.Context;

/**
 * The application's content manager, made once at start-up on the application context and located
 * through the application.
 */
public class ContentManager {
    private final Context context;

    public ContentManager(Context context) {
        this.context = context;
    }
}
