package ru.pelraro.web;

import com.my.mail.R;

/**
 * View ids of the web screens.
 */
public final class WebViewIds {
    public static final int WEB_VIEW = R.id.web_view;
}
