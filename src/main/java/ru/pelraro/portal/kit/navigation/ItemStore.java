/*
 * Store of AppInfo items that adds a reset operation.
 */
package ru.pelraro.portal.kit.navigation;

import ru.pelraro.portal.app.adapter.AppInfo;
import ru.pelraro.portal.kit.collections.Store;

public interface ItemStore extends Store<AppInfo> {
    void reset();
}
