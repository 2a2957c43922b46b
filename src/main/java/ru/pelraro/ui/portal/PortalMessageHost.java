package ru.pelraro.ui.portal;

import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.utils.lifecycle.ActivityVisibilityListener;

/**
 * The portal's mail screen as its messages reach it: an action delayed until the given time; the
 * screen is told when it becomes the visible top of its task or stops being it, and when its mail
 * list is shown or hidden; the mail fragments it holds send their access refusals to its listener.
 */
public interface PortalMessageHost extends ActivityVisibilityListener, ItemsSource {
    void onDelayed(long permanentTime);

    void onListVisibilityChanged(boolean isListVisible);
}
