package ru.pelraro.fee;

import com.my.mail.R;

/**
 * View ids of the pay service dialog.
 */
public final class ViewIds {
    public static final int iconGooglePay = R.id.icon_google_pay;

    public static final int helperText = R.id.helper_text;
}
