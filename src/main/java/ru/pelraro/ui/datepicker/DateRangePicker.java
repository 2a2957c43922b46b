package ru.pelraro.ui.datepicker;

import java.util.Date;

/**
 * What a screen that picks dates, addresses or text for the letter being written is told.
 */
public final class DateRangePicker {

    private DateRangePicker() {
    }

    public interface DatePickerListener {

        void onDateRangeSelected(Date begin, Date end, String rangeOrder);

        void onEmailAddressPicked(String address);

        void onTextReceived(String text);
    }
}
