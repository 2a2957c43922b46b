/*
 * Holds the string resource ids of the custom tab menu; each field only copies an R.string id and
 * resolves no text.
 */
package ru.pelraro.webui;

import com.my.mail.R;

/**
 * Strings of the custom tab menu.
 */
public final class StringIds {
    public static final int shareTitle = R.string.custom_tab_share;

    public static final int actionCopyLink = R.string.custom_tab_copy_link;

    public static final int actionOpen = R.string.custom_tab_open;

    public static final int linkCopied = R.string.custom_tab_link_copied;
}
