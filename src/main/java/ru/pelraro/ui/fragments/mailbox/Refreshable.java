/*
 * A banner listener that can also be asked to refresh.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.adapter.AdBannerListener;

public interface Refreshable extends AdBannerListener {

    void refresh();
}
