/*
 * Rounds an integer into coarse buckets for logging.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

public class RoundedNumberEvaluator implements LogEvaluator<Integer> {

    @Override
    public String evaluate(Integer value) {
        int actualValue = value;
        // Above 1000 every value becomes "1001". 101–1000 round up to a multiple of 50 (137 gives
        // 150, 150 stays 150). 11–100 round up to a multiple of 10 (23 gives 30, 100 stays 100).
        // 0–10 are kept and negatives become "-1".
        if (actualValue > 1000) {
            return "1001";
        } else if (actualValue > 100) {
            if (actualValue % 50 > 0) {
                return Integer.toString((actualValue / 50 + 1) * 50);
            }
        } else if (actualValue > 10) {
            if (actualValue % 10 > 0) {
                return Integer.toString((actualValue / 10 + 1) * 10);
            }
        } else if (actualValue < 0) {
            return "-1";
        }
        return value.toString();
    }
}
