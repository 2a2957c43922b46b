/*
 * Turns a delay in milliseconds into a bucket label for analytics and remembers whether any delay
 * was under three seconds.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

public final class ResponseTimeEvaluator implements LogEvaluator {
    private boolean fastResponse;

    public boolean isFastResponse() {
        return this.fastResponse;
    }

    // Rounds the delay up to whole seconds; above ten seconds it is rounded up to a multiple of ten.
    public String formatDelay(long millis) {
        if (millis < 3000) {
            // The flag is only ever set here and is never reset, so one fast value keeps it true.
            this.fastResponse = true;
            return "";
        }
        long seconds = (long) Math.ceil(((double) millis) / ((double) 1000));
        if (seconds > 120) {
            return "over 120";
        }
        long result = 0;
        if (seconds > 10) {
            long step = 10;
            long remainder = seconds % step;
            if (remainder > 0) {
                // Example: 14,200 ms rounds up to 15 s, which becomes "20"; 30,000 ms stays "30".
                result = (seconds - remainder) + step;
            } else {
                result = seconds;
            }
            return String.valueOf(result);
        } else if (seconds <= 3) {
            // Only exactly 3000 ms reaches this branch, because shorter delays returned above; it
            // gives 3 + 1, so "4".
            if (millis == 3000) {
                result = 1 + seconds;
            }
            return result != 0 ? String.valueOf(result) : "";
        } else {
            // From 4 to 10 seconds the rounded-up value is returned as is; for example, 4001 ms
            // gives "5".
            return String.valueOf(seconds);
        }
    }

    @Override
    public String evaluate(Object value) {
        return formatDelay(((Number) value).longValue());
    }
}
