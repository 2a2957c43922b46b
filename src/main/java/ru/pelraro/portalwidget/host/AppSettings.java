/*
 * Holds weather drawable ids as int constants: one icon under a red code, three icons under green
 * codes, and red, green and blue badges. No icon code is named blue.
 */
package ru.pelraro.portalwidget.host;

import com.my.mail.R;

/**
 * Which weather icons get which badge colour, and the badges themselves.
 */
public final class AppSettings {
    public static final int RED_ICON_CODE = R.drawable.weather_icon_storm;

    public static final int GREEN_ICON_CODE_1 = R.drawable.weather_icon_clear;

    public static final int GREEN_ICON_CODE_2 = R.drawable.weather_icon_cloudy;

    public static final int GREEN_ICON_CODE_3 = R.drawable.weather_icon_rain;

    public static final int RED_ICON_RES = R.drawable.weather_badge_red;

    public static final int GREEN_ICON_RES = R.drawable.weather_badge_green;

    public static final int BLUE_ICON_RES = R.drawable.weather_badge_blue;
}
