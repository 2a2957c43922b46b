package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;

/**
 * Keeps the banners content placed at the objects of the requested location (e.g. the folder
 * being shown): content whose location filter is empty or names one of them, and whose exclude
 * list names none. A request for a whole location type (no objects) keeps all.
 */
public class AdLocationFilter implements ContentFilter<BannersContent> {

    private final Collection<Long> objectIds;

    public AdLocationFilter(Collection<Long> objectIds) {
        this.objectIds = objectIds;
    }

    @Override
    public Collection<BannersContent> filter(Collection<BannersContent> collection) {
        if (objectIds.isEmpty()) {
            return collection;
        }
        Collection<BannersContent> filtered = new ArrayList<>();
        for (BannersContent content : collection) {
            AdLocation location = content.getLocation();
            if (location == null) {
                continue;
            }
            boolean placed = location.getFilter().isEmpty() || !Collections.disjoint(location.getFilter(), objectIds);
            if (placed && Collections.disjoint(location.getExclude(), objectIds)) {
                filtered.add(content);
            }
        }
        return filtered;
    }
}
