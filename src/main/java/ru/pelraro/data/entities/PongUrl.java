package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * The callback url a push asks the app to answer (send a pong) to.
 */
public class PongUrl implements Serializable {

    private final String mUrl;

    public PongUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "PongUrl{" + mUrl + "}";
    }
}
