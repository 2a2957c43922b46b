/*
 * Reports drawer visibility by asking the bottom sheet host whether the "folders_drawer" or
 * "account_drawer" sheet is shown. These are the tags under which the drawers are opened.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.ui.drawers.DrawerDelegate

class BottomSheetDrawerDelegate(private val bottomSheetNavigator: BottomSheetHost) : DrawerDelegate {

    override fun isFoldersDrawerShown() =
            bottomSheetNavigator.isShown("folders_drawer")

    override fun isAccountDrawerShown() =
            bottomSheetNavigator.isShown("account_drawer")
}
