package ru.pelraro.presenter;

import ru.pelraro.dynamicfeature.installer.FeatureInstaller;
import ru.pelraro.payments.scanner.ScannerPresenter;

/**
 * Builds the scanner presenter around the given feature installer listener.
 */
public interface ComponentFactory {
    ScannerPresenter createComponent(FeatureInstaller.Listener listener);
}
