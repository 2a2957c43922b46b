package ru.pelraro.portalwidget.host;

import com.my.mail.R;

/**
 * Resources of the widget's weather block.
 */
public final class WeatherResources {
    /** Weather icons, indexed by the number in the forecast image name. */
    public static final int WEATHER_ICON_ARRAY = R.array.weather_icons;
}
