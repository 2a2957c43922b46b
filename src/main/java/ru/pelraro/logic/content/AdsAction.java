package ru.pelraro.logic.content;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.AdsStatistic;

/**
 * One ad event of a location, sent to the server as its name and payload.
 */
public abstract class AdsAction {

    private final String name;
    private final String payload;

    protected AdsAction(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The list position at which the banners stood.
     */
    public static class Position extends AdsAction {
        public Position(int position) {
            super("position", String.valueOf(position));
        }
    }

    /**
     * An action on banners, e.g. a show or a click; the payload is the banner ids joined by commas.
     * The ids are copied, so ids added later do not change this action.
     */
    public static class Statistic extends AdsAction {
        public Statistic(List<Long> ids, AdsStatistic.ActionType actionType) {
            super(actionType.name().toLowerCase(Locale.ENGLISH), TextUtils.join(",", new ArrayList<>(ids)));
        }
    }

    /**
     * How long the banners were shown, in milliseconds.
     */
    public static class Timestamp extends AdsAction {
        public Timestamp(long timestamp) {
            super("timestamp", String.valueOf(timestamp));
        }
    }
}
