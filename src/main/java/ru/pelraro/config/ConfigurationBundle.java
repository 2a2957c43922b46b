/*
 * Holds an ordered list of configuration-type and raw-configuration pairs that loaders fill and
 * mergers read. getPairs returns the live list, so callers that sort or append change the bundle
 * itself.
 */
package ru.pelraro.config;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;

public class ConfigurationBundle {
    List<Pair<ConfigurationType, DTORawConfiguration>> pairs = new ArrayList<>();

    public void addPair(ConfigurationType type, DTORawConfiguration rawConfiguration) {
        pairs.add(new Pair<>(type, rawConfiguration));
    }

    public List<Pair<ConfigurationType, DTORawConfiguration>> getPairs() {
        return pairs;
    }
}
