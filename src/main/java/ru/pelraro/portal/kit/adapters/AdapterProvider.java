/*
 * Exposes one no-argument getter returning the AppItem an implementer provides.
 */
package ru.pelraro.portal.kit.adapters;

import ru.pelraro.portal.app.adapter.AppItem;

public interface AdapterProvider {
    AppItem getAdapter();
}
