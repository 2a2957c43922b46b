/*
 * Keeps an editable copy of the choosable apps: create loads it from the repository and must run
 * before any other call, setTitle toggles items, onScroll reorders them, and pause writes the list
 * back.
 */
package ru.pelraro.portal.kit.apps3

import java.util.Collections
import ru.pelraro.portal.kit.apps.AppsProvider
import ru.pelraro.portal.kit.chooser.ChoosableApp
import ru.pelraro.portal.kit.helpers.AppLoadingTracker

internal class AppsPresenter(
    private val view: PresenterView.Callbacks,
    private val appsRepository: AppsProvider,
    private val portalTracker: AppLoadingTracker,
) : PresenterView {

    private lateinit var apps: MutableList<ChoosableApp>

    override fun setTitle(appId: String) {
        val item = apps.firstOrNull { it.appId == appId }
        // Unknown ids and permanent items are left untouched, and nothing is reported.
        if (item == null || item.isPermanent) return
        item.isChosen = !item.isChosen
        portalTracker.trackAppEnableStateSwitched(appId, item.isChosen)
        if (item.isChosen) view.onSuccess(appId) else view.onFailure(appId)
        view.onItemAdded(item)
    }

    // Moves the item one position at a time from fromPosition to toPosition
    override fun onScroll(fromPosition: Int, toPosition: Int) {
        // Example: moving [a, b, c, d] from 1 to 3 swaps (1,2) then (2,3), giving [a, c, d, b];
        // equal positions change nothing.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(apps, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(apps, i, i - 1)
            }
        }
    }

    override fun create() {
        apps = appsRepository.loadApps().toMutableList()
        view.onItemsLoaded(apps)
    }

    override fun pause() {
        appsRepository.saveApps(apps)
    }
}
