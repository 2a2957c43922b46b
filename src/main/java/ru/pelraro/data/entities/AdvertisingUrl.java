package ru.pelraro.data.entities;

/**
 * One ad statistics url to be requested.
 */
public class AdvertisingUrl {

    private final String url;

    public AdvertisingUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
