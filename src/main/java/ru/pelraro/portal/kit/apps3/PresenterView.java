/*
 * Top-level view contract, distinct from Presenter.PresenterView: title, scroll, create and pause,
 * with Callbacks for loaded items, additions, failures and successes.
 */
package ru.pelraro.portal.kit.apps3;

import java.util.List;

import ru.pelraro.portal.kit.chooser.ChoosableApp;

public interface PresenterView {
    interface Callbacks {
        void onItemsLoaded(List<ChoosableApp> items);
        void onItemAdded(ChoosableApp item);
        void onFailure(String error);
        void onSuccess(String message);
    }

    void setTitle(String title);

    void onScroll(int dx, int dy);

    void create();

    void pause();
}
