/*
 * Notified with the new replacing variant whenever the hidden-view variant changes.
 */
package ru.pelraro.ui.fragments;

import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;

public interface HiddenViewVariantListener {

    void onHiddenViewVariantChanged(HiddenViewsIdProvider.ReplacingHiddenViewVariant variant);
}
