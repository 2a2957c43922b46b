/*
 * Maps main-screen callbacks onto bottom-sheet drawers. Resuming opens the folders drawer and a
 * refresh request opens the accounts drawer, each as a new fragment instance. Detaching or going
 * back collapses the folders or accounts drawer found by its tag, doing nothing if absent.
 * getTopBar returns the drawer delegate.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.drawers.DrawerDelegate
import ru.pelraro.ui.fragments.mailbox.AccountsDrawerFragment
import ru.pelraro.ui.fragments.mailbox.FoldersDrawerFragment

class DrawerNavigationDelegate(
        private val drawerDelegate: DrawerDelegate,
        private val navigator: BottomSheetHost): MainScreenCallbacks {

    override fun getTopBar() = drawerDelegate

    override fun onResumed() {
        navigator.show(FoldersDrawerFragment(), "folders_drawer")
    }

    override fun onRefreshRequested() {
        navigator.show(AccountsDrawerFragment(), "account_drawer")
    }

    override fun onDetached() {
        (navigator.find("folders_drawer") as FoldersDrawerFragment?)?.collapse()
    }

    override fun onBackClicked() {
        (navigator.find("account_drawer") as AccountsDrawerFragment?)?.collapse()
    }
}
