package ru.pelraro.ui.fragments.mailbox;

/**
 * A screen whose web view shows a letter's content and loads it again on request.
 */
public interface WebViewContentListener {

    void reloadContent();
}
