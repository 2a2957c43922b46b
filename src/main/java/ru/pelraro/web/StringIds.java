package ru.pelraro.web;

import com.my.mail.R;

/**
 * Strings of the web screens.
 */
public final class StringIds {
    public static final int UNAUTHORIZED_ERROR = R.string.web_unauthorized_error;
}
