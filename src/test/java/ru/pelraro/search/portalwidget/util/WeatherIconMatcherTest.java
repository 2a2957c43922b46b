/*
 * Checks how the weather icon matcher maps a weather image string to a drawable, and a drawable to
 * a colour type. The icon is chosen by the number just before .png. An image with no such number
 * gives 0, and a number too large to use falls back to the clear-weather icon.
 */
package ru.pelraro.search.portalwidget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.my.mail.R;

import ru.pelraro.portalwidget.host.AppSettings;
import ru.pelraro.portalwidget.model.WeatherData;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconMatcherTest {

    private final WeatherIconMatcher matcher = new WeatherIconMatcher(RuntimeEnvironment.getApplication());

    private int icon(String image) {
        return matcher.getIconResource(new WeatherData("+5", "City", image, "", ""));
    }

    @Test
    public void iconByNumberBeforePng() {
        assertEquals(R.drawable.weather_icon_cloudy, icon("https://x/icons/1.png"));
        assertEquals(R.drawable.weather_icon_storm, icon("a3.png?b=7.png"));
        assertEquals(0, icon("icons/sun.svg"));
        assertEquals("too long a number falls back to index 0", R.drawable.weather_icon_clear, icon("99999999999.png"));
        // A resource id of 0, the result for an unmatched image, yields no drawable.
        assertNull(matcher.getIconDrawable(RuntimeEnvironment.getApplication(), 0));
    }

    @Test
    public void iconTypeAndBadge() {
        assertEquals(WeatherIconMatcher.WeatherIconType.RED, matcher.getIconType(AppSettings.RED_ICON_CODE));
        assertEquals(WeatherIconMatcher.WeatherIconType.GREEN, matcher.getIconType(AppSettings.GREEN_ICON_CODE_2));
        assertEquals(WeatherIconMatcher.WeatherIconType.BLUE, matcher.getIconType(R.drawable.weather_icon_snow));
        // An id of 0 falls to BLUE just as the snow icon does, while RED and GREEN come from the
        // app settings' icon codes.
        assertEquals(WeatherIconMatcher.WeatherIconType.BLUE, matcher.getIconType(0));
        assertEquals(AppSettings.GREEN_ICON_RES, matcher.getIconResourceForType(WeatherIconMatcher.WeatherIconType.GREEN));
    }
}
