/*
 * Builds a ScannerPresenter around a dynamic-feature View listener; ScreenComponentFactory extends
 * this with the other screen factories.
 */
package ru.pelraro.presenter;

import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract;
import ru.pelraro.payments.scanner.ScannerPresenter;

public interface ComponentFactory {
    ScannerPresenter createComponent(DynamicFeatureContract.View listener);
}
