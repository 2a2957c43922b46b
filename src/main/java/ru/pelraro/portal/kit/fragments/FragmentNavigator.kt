/*
 * Shows, finds and collapses bottom drawer fragments through a FragmentManager, using fragment
 * tags as their identity.
 */
package ru.pelraro.portal.kit.fragments

import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.kit.ViewIds
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

class FragmentNavigator(private val fragmentManager: FragmentManager) : BottomSheetHost {

    override fun <T : BottomDrawerFragment> show(fragment: T, tag: String) {
        // A tag already in the manager is not added again, so repeated show calls with one tag
        // keep a single drawer.
        if (isShown(tag)) return
        fragmentManager.beginTransaction()
                .apply {
                    // Each drawer goes on the back stack so Back removes it, and
                    // commitAllowingStateLoss lets the add run even after state is saved.
                    addToBackStack("right_drawer")
                    add(ViewIds.fragmentContainer, fragment, tag)
                }
                .commitAllowingStateLoss()
    }

    override fun <T : BottomDrawerFragment> find(tag: String): T? {
        return fragmentManager.findFragmentByTag(tag) as T?
    }

    override fun collapseAll() {
        fragmentManager.fragments.filterIsInstance<BottomDrawerFragment>().forEach { it.collapse() }
    }

    override fun isShown(tag: String): Boolean {
        return find<BottomDrawerFragment>(tag) != null
    }
}
