package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem

/**
 * Every configured app, by name; an app that is also an AppInfo is known by its app id too, and
 * one the user must not see is also listed as hidden.
 */
internal class InMemoryAppRepository(adapters: List<AppItem>) : AppRepository {
    override val appInfos = LinkedHashMap<String, AppInfo>()

    override val appItems = LinkedHashMap<String, AppItem>()

    override val hiddenAppItems = LinkedHashMap<String, AppItem>()

    private val allAppInfos = LinkedHashMap<String, AppInfo>()

    init {
        adapters.forEach { item ->
            appItems[item.getName()] = item
            val info = item as? AppInfo
            if (info != null) {
                allAppInfos[info.appId] = info
            }
            if (info == null || info.isUserVisible) {
                info?.let { appInfos[it.appId] = it }
            } else {
                hiddenAppItems[item.getName()] = item
            }
        }
    }

    override fun getAllAppInfos(): Map<String, AppInfo> = allAppInfos
}
