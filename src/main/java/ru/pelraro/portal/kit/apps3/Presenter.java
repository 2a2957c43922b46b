/*
 * Presenter contract: takes app items and saved-state bundles, answers whether it handles a URL,
 * and exposes start and destroy hooks. Its nested view types receive items, empty and loading
 * states, and a bar made of favourite, everyday and overall entries.
 */
package ru.pelraro.portal.kit.apps3;

import android.os.Bundle;

import java.util.Collection;
import java.util.List;

import ru.pelraro.portal.app.adapter.AppInfo;
import ru.pelraro.portal.apps.bar.item.SuperAppItem;

public interface Presenter {

    boolean canHandle(String url);

    void setItems(Collection<? extends AppInfo> items);

    void restoreState(Bundle savedInstanceState, Bundle arguments);

    void onStart();

    void onDestroy();

    /**
     * The view side as the presenters take it; Display is one.
     */
    interface PresenterView {
        void showItems(Collection<? extends AppInfo> items);

        void showEmpty();

        void showLoading();

        void showBar(List<? extends SuperAppItem> favourites, SuperAppItem everyday, SuperAppItem overall);
    }

    /**
     * Redeclares the four inherited methods unchanged, so it adds nothing beyond PresenterView.
     */
    interface Display extends PresenterView {
        void showItems(Collection<? extends AppInfo> items);

        void showEmpty();

        void showLoading();

        void showBar(List<? extends SuperAppItem> favourites, SuperAppItem everyday, SuperAppItem overall);
    }
}
