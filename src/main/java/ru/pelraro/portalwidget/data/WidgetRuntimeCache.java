/*
 * Keeps the last currency rates and weather data in memory. Each getter returns null until its
 * setter has been called.
 */
package ru.pelraro.portalwidget.data;

import ru.pelraro.portalwidget.model.CurrencyRates;
import ru.pelraro.portalwidget.model.WeatherData;

/**
 * The widget data last saved in this process; empty after a restart.
 */
public class WidgetRuntimeCache {
    /**
     * The fields are volatile, so a value set on one thread is seen by reads on another without
     * locking.
     */
    private volatile CurrencyRates currencyRates;
    private volatile WeatherData weatherData;

    public CurrencyRates getCurrencyRates() {
        return currencyRates;
    }

    public void setCurrencyRates(CurrencyRates currencyRates) {
        this.currencyRates = currencyRates;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
    }
}
