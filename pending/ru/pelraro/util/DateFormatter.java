package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * The date and time of a letter as its header shows them, in the device's locale and 12/24-hour
 * setting.
 */
public final class DateFormatter {

    private static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String format(long time, Context context) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
