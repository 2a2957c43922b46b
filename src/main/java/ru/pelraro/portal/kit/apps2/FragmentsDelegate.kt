/*
 * Implements ServiceHost by having the tab controller dismiss all of its fragments.
 */
package ru.pelraro.portal.kit.apps2

import ru.pelraro.portal.kit.TabController

class FragmentsDelegate(private val fragmentsManager: TabController) : ServiceHost {
    override fun dismissFragments() {
        fragmentsManager.dismissAll()
    }
}
