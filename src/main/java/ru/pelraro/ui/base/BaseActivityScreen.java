/*
 * Screen contract for activities that combines BaseScreen with folder login callbacks.
 */
package ru.pelraro.ui.base;

import ru.pelraro.ui.FolderLoginListener;

public interface BaseActivityScreen extends BaseScreen, FolderLoginListener {
}
