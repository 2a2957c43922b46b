package ru.pelraro.util.analytics.storage;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Splits folder sizes into the configured paths and the others.
 */
public class FastReplyAnalytics {

    /**
     * First: each configured path's evaluated size. Second: every other folder's, leaving out the
     * folders that hold configured paths. Sizes the evaluator gives no label for are left out.
     */
    public static Pair<Map<String, String>, Map<String, String>> groupByPaths(Map<String, Long> sizes,
            List<String> paths, LogEvaluator<Long> evaluator) {
        Map<String, String> used = new HashMap<>();
        Map<String, String> other = new HashMap<>();
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {
            String value = evaluator.evaluate(entry.getValue());
            if (value == null) {
                continue;
            }
            if (paths.contains(entry.getKey())) {
                used.put(entry.getKey(), value);
            } else if (!holdsPath(entry.getKey(), paths)) {
                other.put(entry.getKey(), value);
            }
        }
        return new Pair<>(used, other);
    }

    private static boolean holdsPath(String folder, List<String> paths) {
        for (String path : paths) {
            if (path.startsWith(folder + ">")) {
                return true;
            }
        }
        return false;
    }
}
