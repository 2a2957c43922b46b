package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The user's settings that shape server requests, read from the settings screens' preferences on
 * each call.
 */
public class SettingsProvider {

    /**
     * How many characters of each letter's text the mail list asks the server for.
     */
    private static final int SNIPPET_LENGTH = 100;

    private final Context mContext;

    private SettingsProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SettingsProvider from(Context context) {
        return new SettingsProvider(context);
    }

    /**
     * 0 when the user turned snippets off: the status requests then send no snippet limit and the
     * server sends no snippets.
     */
    public int getSnippetLength() {
        return BaseSettingsActivity.isSnippetsEnabled(mContext) ? SNIPPET_LENGTH : 0;
    }
}
