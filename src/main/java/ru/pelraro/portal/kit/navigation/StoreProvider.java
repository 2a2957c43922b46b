/*
 * Supplies the ItemStore; PresenterFactory.createPresenter receives one of these.
 */
package ru.pelraro.portal.kit.navigation;

public interface StoreProvider {
    ItemStore getItemStore();
}
