/*
 * Keeps the user's choice of apps in step between the app repository and saved storage, and
 * exposes the chosen apps as the visible apps. On construction it either builds a default list,
 * with every repository app chosen, or restores the saved list. When restoring, it appends
 * repository apps that were not saved yet, re-sorts the list and saves it again. currentApps is
 * the list in memory, visibleApps is derived from it, and choosableAppsStorage mirrors it as id
 * and chosen-flag pairs. updateApps replaces all three and then notifies the registered listeners.
 */
package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.kit.chooser.ChoosableApp

internal class AppsManager(
    private val appsRepository: AppRepository,
    private val permanentApps: List<String>,
    private val baseAppId: String,
    private val choosableAppsStorage: ChoosableAppsStorage,
    private val logger: AppLogger
) : AppsProvider {

    /**
     * Insertion order matters here, since it holds the chosen apps in their currentApps order.
     * Callers of getVisibleAppInfos receive this same map instance.
     */
    private val visibleApps = LinkedHashMap<String, AppInfo>()
    /**
     * Being a set, it registers a listener only once even if it is added twice, and it notifies
     * listeners in the order they were registered.
     */
    private val listeners = LinkedHashSet<AppRepository.AccountsListener>()
    /**
     * Assigned exactly once, in one of the two init branches, before refreshVisibleApps reads it.
     * Later changes are made in place by updateApps.
     */
    private val currentApps: MutableList<ChoosableApp>

    init {
        // Storage counts as uninitialized until its key exists, so the first run takes this branch
        // and saves the default list.
        if (!choosableAppsStorage.isInitialized()) {
            logger.log("Initialize apps storage")
            currentApps = buildDefaultApps()
            choosableAppsStorage.save(toSavedApps(currentApps))
        } else {
            val saved = choosableAppsStorage.load()
            // Restored entries keep their saved order and chosen flags, and ids no longer in the
            // repository are dropped here.
            val storedApps = restoreApps(saved)
            val addedApps = findNewApps(storedApps)
            val removedApps = findGoneApps(storedApps)
            logger.log("Apps loaded: ${addedApps.size} added, ${removedApps.size} gone")
            // Storage is rewritten only when the repository differs from what was saved. New apps
            // are appended and the whole list is then re-sorted, and because new apps are created
            // chosen, they end up among the chosen group.
            val result = if (addedApps.isNotEmpty() || removedApps.isNotEmpty()) {
                val afterRemove = removeApps(storedApps, removedApps)
                val afterAdd = addApps(afterRemove, addedApps)
                val sorted = sortApps(afterAdd)
                choosableAppsStorage.save(toSavedApps(sorted))
                sorted
            } else storedApps
            currentApps = result
        }
        // Runs last because it reads currentApps.
        refreshVisibleApps()
    }

    /**
     * The listeners are called last, so by then the new list and the visible apps are already in
     * place.
     */
    override fun updateApps(apps: List<ChoosableApp>) {
        currentApps.clear()
        currentApps.addAll(sortApps(apps))
        updateVisibleApps(currentApps)
        choosableAppsStorage.save(toSavedApps(apps))
        listeners.forEach { it.onAppsChanged() }
    }

    override fun getChoosableApps(): List<ChoosableApp> {
        // Returns a copy, so callers cannot change the manager's list through it.
        return currentApps.toList()
    }

    override fun getAppInfos(): LinkedHashMap<String, AppInfo> {
        return appsRepository.appInfos
    }

    override fun getAppItems(): LinkedHashMap<String, AppItem> {
        return appsRepository.appItems
    }

    override fun getHiddenAppItems(): LinkedHashMap<String, AppItem> {
        return appsRepository.hiddenAppItems
    }

    override fun getVisibleAppInfos(): LinkedHashMap<String, AppInfo> {
        return visibleApps
    }

    override fun addListener(listener: AppRepository.AccountsListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AppRepository.AccountsListener) {
        listeners.remove(listener)
    }

    /** Build default applications. */
    private fun buildDefaultApps(): MutableList<ChoosableApp> {
        // Every repository app starts out chosen, as set in createChoosableApp.
        val defaultApps = appsRepository.getAllAppInfos().map { createChoosableApp(it.value) }
        return sortApps(defaultApps)
    }

    private fun refreshVisibleApps() {
        val checkedFlags = currentApps.filter { it.isChosen }.map { it.appId }.toSet()
        val availableAppInfo =
            appsRepository.getAllAppInfos().filter { permanentApps.contains(it.key) || checkedFlags.contains(it.key) }
        visibleApps.clear()
        visibleApps.putAll(availableAppInfo)
        // After this call the map holds the chosen apps of currentApps, in list order.
        updateVisibleApps(currentApps)
    }

    private fun updateVisibleApps(newApps: List<ChoosableApp>) {
        val checkedFlags = newApps.filter { it.isChosen }.map { it.appId }.toList()
        val allAppInfos = appsRepository.getAllAppInfos()
        // Visible apps keep the order of the chosen apps
        val availableAppInfo = checkedFlags.map { it to allAppInfos[it]!! }.toMap()
        visibleApps.clear()
        visibleApps.putAll(availableAppInfo)
    }

    /** Move base and permanent apps to top of list */
    private fun sortApps(apps: List<ChoosableApp>): MutableList<ChoosableApp> {
        // A single pass sorts the apps into four buckets, and the order within each bucket is
        // kept. The when checks the base app first, so a base app that is also permanent goes
        // first. Example: [C chosen, O not chosen, P permanent, B base] gives [B, P, C, O].
        val added = mutableListOf<ChoosableApp>()
        val permanentApps = mutableListOf<ChoosableApp>()
        val checked = mutableListOf<ChoosableApp>()
        val other = mutableListOf<ChoosableApp>()
        apps.forEach {
            when {
                it.appId == baseAppId -> added.add(it)
                // this.permanentApps is the constructor's list of ids, while the local
                // permanentApps collects the matching apps.
                this.permanentApps.contains(it.appId) -> permanentApps.add(it)
                it.isChosen -> checked.add(it)
                else -> other.add(it)
            }
        }
        added.addAll(permanentApps)
        added.addAll(checked)
        added.addAll(other)
        return added
    }

    private fun addApps(
        apps: List<ChoosableApp>,
        newApps: List<ChoosableApp>
    ): List<ChoosableApp> {
        // Returns the input list itself when there is nothing to add; otherwise it returns a new
        // list with newApps at the end.
        return if (newApps.isNotEmpty()) {
            val mutableApps = apps.toMutableList()
            mutableApps.addAll(newApps)
            mutableApps
        } else apps
    }

    private fun removeApps(
        storedApps: List<ChoosableApp>,
        removedApps: List<ChoosableApp>
    ): List<ChoosableApp> {
        return if (removedApps.isNotEmpty()) {
            // Matching is by appId, so every saved entry that shares an id with a removed app is
            // dropped.
            val removedAppIds = removedApps.map { it.appId }.toSet()
            storedApps.filterNot { removedAppIds.contains(it.appId) }
        } else storedApps
    }

    /** Convert apps from repository to ChoosableApp. */
    private fun createChoosableApp(appInfo: AppInfo): ChoosableApp {
        return ChoosableApp(
            appId = appInfo.appId,
            appNameRes = appInfo.order,
            chooserIconRes = appInfo.requestCode,
            isPermanent = permanentApps.contains(appInfo.appId),
            isChosen = true
        )
    }

    /** Convert stored apps to ChoosableApp with restored statuses, skipping apps missing from the repository */
    private fun restoreApps(saved: List<ChoosableAppStoreDto>): MutableList<ChoosableApp> {
        return saved.mapNotNull { restoreApp(it) }.toMutableList()
    }

    private fun restoreApp(storedApp: ChoosableAppStoreDto): ChoosableApp? {
        // A missing id yields null, which restoreApps drops through mapNotNull. Display fields
        // come from the current repository entry; only the chosen flag comes from storage.
        val appInfo = appsRepository.getAllAppInfos()[storedApp.appId]
        return if (appInfo != null) {
            ChoosableApp(
                appId = storedApp.appId,
                appNameRes = appInfo.order,
                chooserIconRes = appInfo.requestCode,
                isPermanent = permanentApps.contains(storedApp.appId),
                isChosen = storedApp.isChosen
            )
        } else null
    }

    /** Find apps added to the app since the last storage update */
    private fun findNewApps(currentApps: MutableList<ChoosableApp>): List<ChoosableApp> {
        val currentIds = currentApps.map { it.appId }.toSet()
        // Example: saved ids {a, b} and repository ids {a, b, c} give one new app, c, created as
        // chosen.
        val newApps = appsRepository.getAllAppInfos().filterKeys { !currentIds.contains(it) }
        return newApps.map { createChoosableApp(it.value) }
    }

    /** Find apps removed from the app since the last storage update */
    private fun findGoneApps(storedApps: MutableList<ChoosableApp>): MutableList<ChoosableApp> {
        return storedApps.filter {
            !appsRepository.getAllAppInfos().containsKey(it.appId)
        }.toMutableList()
    }

    /** Prepare list ChoosableApp for storing in SharedPreferences */
    private fun toSavedApps(apps: List<ChoosableApp>): List<ChoosableAppStoreDto> {
        // Only the id and the chosen flag are saved; the other fields are rebuilt from the
        // repository on restore.
        return apps.map { ChoosableAppStoreDto(it.appId, it.isChosen) }
    }
}
