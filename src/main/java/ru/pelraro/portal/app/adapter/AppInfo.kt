package ru.pelraro.portal.app.adapter

/**
 * A portal app as the host shows it: id, title and icon resources, and whether the user sees it.
 */
interface AppInfo {
    val appId: String

    /** Title string resource. */
    val order: Int

    /** Icon drawable resource. */
    val requestCode: Int

    val isUserVisible: Boolean

    fun getAppNameResId(): Int
}
