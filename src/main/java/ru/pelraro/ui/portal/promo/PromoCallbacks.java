/*
 * A single action hook, plus a nested accept, decline and close trio.
 */
package ru.pelraro.ui.portal.promo;

public interface PromoCallbacks {
    void onAction();

    interface PromoActions {
        void onAccept();

        void onDecline();

        void onClose();
    }
}
