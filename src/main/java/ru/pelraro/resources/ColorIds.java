/*
 * Holds color identifiers as public static int constants for other code to read by name. Three are
 * fixed numbers and twelve are copied from the generated com.my.mail.R.color class, with start,
 * center and end fields for each of the google_, outlook_, yahoo_ and yandex_ prefixes.
 */
package ru.pelraro.resources;

final public class  ColorIds {
    /**
     * These three literals ascend from La to Lc. As constant variables they are compiled into
     * every class that reads them, so a changed number reaches those readers only after they are
     * recompiled.
     */
    final public static int colorIdLa = 2131034134;
    final public static int colorIdLb = 2131034163;
    final public static int colorIdLc = 2131034167;
    final public static int google_theme_center = com.my.mail.R.color.google_theme_center;
    final public static int google_theme_end = com.my.mail.R.color.google_theme_end;
    final public static int google_theme_start = com.my.mail.R.color.google_theme_start;
    final public static int outlook_theme_center = com.my.mail.R.color.outlook_theme_center;
    final public static int outlook_theme_end = com.my.mail.R.color.outlook_theme_end;
    final public static int outlook_theme_start = com.my.mail.R.color.outlook_theme_start;
    final public static int yahoo_theme_center = com.my.mail.R.color.yahoo_theme_center;
    final public static int yahoo_theme_end = com.my.mail.R.color.yahoo_theme_end;
    final public static int yahoo_theme_start = com.my.mail.R.color.yahoo_theme_start;
    final public static int yandex_theme_center = com.my.mail.R.color.yandex_theme_center;
    final public static int yandex_theme_end = com.my.mail.R.color.yandex_theme_end;
    final public static int yandex_theme_start = com.my.mail.R.color.yandex_theme_start;
}
