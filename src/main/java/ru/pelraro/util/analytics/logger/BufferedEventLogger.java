package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;

/**
 * Holds events logged before the real loggers exist. sendTo replays them, in order, into the
 * logger that takes over; after that, or after stop, nothing more is held. Sessions are not held.
 */
public class BufferedEventLogger implements EventLogger {

    private final List<HeldEvent> events = new ArrayList<>();
    private boolean stopped;

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        hold(name, parameters, false);
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> parameters) {
        hold(name, parameters, true);
    }

    private synchronized void hold(String name, Map<String, String> parameters, boolean radar) {
        if (!stopped) {
            // A copy, so a caller reusing its map does not change the held event.
            events.add(new HeldEvent(name, parameters == null ? null : new HashMap<>(parameters), radar));
        }
    }

    /**
     * Drops what is held and holds nothing from now on.
     */
    public synchronized void stop() {
        stopped = true;
        events.clear();
    }

    public void sendTo(EventLogger target) {
        List<HeldEvent> held;
        synchronized (this) {
            held = new ArrayList<>(events);
            stop();
        }
        for (HeldEvent event : held) {
            if (event.radar) {
                target.logRadarEvent(event.name, event.parameters);
            } else {
                target.logEvent(event.name, event.parameters);
            }
        }
    }

    private static final class HeldEvent {
        private final String name;
        private final Map<String, String> parameters;
        private final boolean radar;

        private HeldEvent(String name, Map<String, String> parameters, boolean radar) {
            this.name = name;
            this.parameters = parameters;
            this.radar = radar;
        }
    }
}
