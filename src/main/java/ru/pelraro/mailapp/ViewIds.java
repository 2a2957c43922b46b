/*
 * Re-exports resource ids from the generated R.id class of com.my.mail under the same names, so
 * code in this package can name these views through one class. Each constant is assigned straight
 * from its R.id counterpart and holds the same int; none is computed or changed here.
 */
package ru.pelraro.mailapp;

import com.my.mail.R;

/**
 * View ids of the mail screens, payment plates and bonus screens.
 */
public final class ViewIds {
    /**
     * Names copy the R.id fields one for one. If a layout id is renamed or removed, the build
     * fails here rather than at a findViewById call.
     */
    public static final int action_button = R.id.action_button;

    public static final int action_description = R.id.action_description;

    public static final int action_period = R.id.action_period;

    public static final int addresses_block = R.id.addresses_block;

    public static final int amount = R.id.amount;

    public static final int amount_hidden = R.id.amount_hidden;

    public static final int arrow_expand_content = R.id.arrow_expand_content;

    public static final int barcode = R.id.barcode;

    public static final int bonus_screen_cover_photo = R.id.bonus_screen_cover_photo;

    public static final int bottom_border = R.id.bottom_border;

    public static final int bought = R.id.bought;

    /**
     * The camel-case spelling is kept as the resource itself spells it, because each constant name
     * mirrors its resource name exactly.
     */
    public static final int buyButton = R.id.buyButton;

    public static final int click_to_load_barcode_label = R.id.click_to_load_barcode_label;

    public static final int code = R.id.code;

    public static final int description = R.id.description;

    public static final int description_hidden = R.id.description_hidden;

    public static final int description_with_amount = R.id.description_with_amount;

    public static final int discount_description = R.id.discount_description;

    public static final int discount_label = R.id.discount_label;

    public static final int document_number = R.id.document_number;

    public static final int expand_content_area = R.id.expand_content_area;

    public static final int footer = R.id.footer;

    public static final int footer_divider = R.id.footer_divider;

    public static final int for_document_label = R.id.for_document_label;

    public static final int google_pay_button = R.id.google_pay_button;

    public static final int hidden_content_divider = R.id.hidden_content_divider;

    public static final int hours = R.id.hours;

    public static final int load_barcode_button = R.id.load_barcode_button;

    public static final int load_barcode_progress = R.id.load_barcode_progress;

    public static final int logo = R.id.logo;

    public static final int long_address = R.id.long_address;

    public static final int main_content = R.id.main_content;

    public static final int moneta_pay_button = R.id.moneta_pay_button;

    public static final int moneta_summary = R.id.moneta_summary;

    /**
     * Long compound names such as this one are used as they stand in the layouts; shortening the
     * constant would not change the resource it points to.
     */
    public static final int more_about_payment_or_payment_receipt = R.id.more_about_payment_or_payment_receipt;

    public static final int more_about_payment_touch_area = R.id.more_about_payment_touch_area;

    public static final int paid = R.id.paid;

    /**
     * Next to buyButton, this is a second camel-case id; both must still match R.id after any
     * layout edit.
     */
    public static final int payButton = R.id.payButton;

    public static final int pay_with_discount_bottom = R.id.pay_with_discount_bottom;

    public static final int pay_with_discount_top = R.id.pay_with_discount_top;

    public static final int payment_center_label = R.id.payment_center_label;

    public static final int payment_in_progress = R.id.payment_in_progress;

    public static final int phone_number = R.id.phone_number;

    public static final int plate_content = R.id.plate_content;

    public static final int plate_touch_area = R.id.plate_touch_area;

    public static final int progress_bar = R.id.progress_bar;

    public static final int receipt_data_container = R.id.receipt_data_container;

    public static final int refresh_button = R.id.refresh_button;

    public static final int scroll_view = R.id.scroll_view;

    public static final int see_discounts_button = R.id.see_discounts_button;

    public static final int short_address = R.id.short_address;

    public static final int show_order_or_update_status = R.id.show_order_or_update_status;

    public static final int show_photo_or_update_status_or_check_fines = R.id.show_photo_or_update_status_or_check_fines;

    public static final int show_receipt_or_update_status = R.id.show_receipt_or_update_status;

    public static final int terms_of_agreement = R.id.terms_of_agreement;

    public static final int title = R.id.title;

    public static final int toolbar = R.id.toolbar;

    public static final int transaction_icon = R.id.transaction_icon;

    /**
     * The class only lists ids, so adding a view means adding an R.id line here in the same form.
     */
    public static final int violation_place = R.id.violation_place;
}
