package ru.pelraro.params;

import android.net.Uri;

/**
 * Appends the app's query parameters to a url being built.
 */
public interface AppConfigProvider {
    void addParams(Uri.Builder url);
}
