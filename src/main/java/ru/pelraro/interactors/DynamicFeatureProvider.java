/*
 * Supplies the DynamicFeatureInteractor that AppComponent inherits as getInstaller.
 */
package ru.pelraro.interactors;

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor;

public interface DynamicFeatureProvider {

    DynamicFeatureInteractor getInstaller();


}
