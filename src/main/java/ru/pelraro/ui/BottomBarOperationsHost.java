/*
 * Joins the bottom bar Visibility contract and MassOperationsCallbacks in one host type and adds
 * no methods.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.bottombar.Visibility;

public interface BottomBarOperationsHost extends Visibility, MassOperationsCallbacks{
}
