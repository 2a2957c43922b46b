/*
 * Factory for config, view attachment and presenters; createPresenter takes Presenter's nested
 * PresenterView, attach the top-level one.
 */
package ru.pelraro.portal.kit.apps3;

import android.content.Context;

import ru.pelraro.portal.kit.navigation.StoreProvider;

public interface PresenterFactory {
    Resumable getConfig();
    PresenterView attach(PresenterView.Callbacks callbacks);
    Presenter createPresenter(Context context, Presenter.PresenterView view, StoreProvider storeProvider);
}
