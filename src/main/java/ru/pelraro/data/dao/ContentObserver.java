package ru.pelraro.data.dao;

/**
 * A loader or screen that reloads when content of one of its types changes; ObservableContent
 * registers it.
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
