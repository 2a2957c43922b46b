/*
 * Holds four fixed integer string constants. It also re-exposes sum_in_rubles from
 * com.my.mail.R.string, so callers can reach it through this class.
 */
package ru.pelraro.fee;

public final class StringIds {
    public final static int firstStringId = 2131821410;

    public final static int secondStringId = 2131822055;

    public final static int thirdStringId = 2131822060;

    public final static int fourthStringId = 2131822581;
    public final static int sum_in_rubles = com.my.mail.R.string.sum_in_rubles;
}
