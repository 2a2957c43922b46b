package ru.pelraro.ui.fragments.mailbox;

/**
 * A screen that shows a letter in a web view and owns the web view client made for it.
 */
public interface WebViewHost {

    /**
     * The address that a link of the shown letter opens.
     */
    String appendQueryParams(String address);
}
