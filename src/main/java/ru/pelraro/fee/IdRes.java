/*
 * Mirrors the generated view ids of the payment dialogs as fields of one class, so dialog code can
 * read them from here instead of from R.
 */
package ru.pelraro.fee;

import com.my.mail.R;

/**
 * View ids of the payment dialogs.
 */
public final class IdRes {
    /**
     * Each field holds the same int as its R.id namesake, so finding a view by either one gives
     * the same view.
     */
    public static final int image = R.id.image;

    public static final int text = R.id.text;
    public static final int progress_group = R.id.progress_group;
    public static final int content_group = R.id.content_group;
    public static final int sum_value = R.id.sum_value;
    public static final int fee_value = R.id.fee_value;
    public static final int total_price_value = R.id.total_price_value;
    public static final int pay_with_card_button = R.id.pay_with_card_button;
    public static final int confirm_button = R.id.confirm_button;
    public static final int google_pay_button = R.id.google_pay_button;
    public static final int card_button = R.id.card_button;
}
