package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Writes string entries into the dynamic resources, as strings of the configuration or as a
 * translation.
 */
public class ResourcesStorage {

    private final DynamicResources resources;
    private final boolean fromConfig;

    public ResourcesStorage(DynamicResources resources, boolean fromConfig) {
        this.resources = resources;
        this.fromConfig = fromConfig;
    }

    /**
     * Entries without a name or value are skipped.
     */
    public void apply(Collection<StringResEntry> entries) {
        Map<String, String> strings = new HashMap<>();
        for (StringResEntry entry : entries) {
            if (entry.getName() != null && entry.getValue() != null) {
                strings.put(entry.getName(), entry.getValue());
            }
        }
        resources.putStrings(strings, fromConfig);
    }
}
