/*
 * Holds three fixed integer layout constants. It also re-exposes two entries of
 * com.my.mail.R.layout, so callers can reach those layouts through this class.
 */
package ru.pelraro.fee;

public final class LayoutIds {
    public final static int firstLayoutId = 2131558524;

    public final static int secondLayoutId = 2131558672;

    public final static int thirdLayoutId = 2131558860;
    public final static int total_price_dialog = com.my.mail.R.layout.total_price_dialog;
    public final static int payment_method_dialog = com.my.mail.R.layout.payment_method_dialog;
}
