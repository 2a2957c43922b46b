package ru.pelraro.fee;

import com.my.mail.R;

/**
 * View ids of the payment dialogs.
 */
public final class IdRes {
    public static final int image = R.id.image;

    public static final int text = R.id.text;
}
