package ru.pelraro.util.analytics.logger;

import ru.pelraro.analytics.EventLogger;

/**
 * Told that the app proved no beta, so the beta's logger can be let go.
 */
public interface BetaStateListener {
    void onBetaDisabled(EventLogger logger);
}
