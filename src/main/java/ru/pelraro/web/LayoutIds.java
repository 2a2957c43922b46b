package ru.pelraro.web;

import com.my.mail.R;

/**
 * Layouts of the web screens.
 */
public final class LayoutIds {
    public static final int WEB_FRAGMENT = R.layout.web_fragment;
}
