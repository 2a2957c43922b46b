/*
 * Exposes a BottomSheetActions object to callers through one getter.
 */
package ru.pelraro.ui.bottomsheet;

public interface BottomSheetProvider {

    BottomSheetActions getBottomSheetActions();

}
