/*
 * Bonus widget contract: the view reacts to load requests and clicks. Callbacks renders empty,
 * error, success, loading or a given PromoInfo state.
 */
package ru.pelraro.ui.bonus.view;

import ru.pelraro.bonus.BonusManager.PromoInfo;

public interface BonusView {

    void onLoadRequested();

    void onClicked();

    void setLoading(boolean loading);

    void showContent();

    interface Callbacks {

        void showEmpty();

        void showError();

        void showSuccess();

        void showLoading();

        void hideLoading();

        void showState(PromoInfo info);
    }
}
