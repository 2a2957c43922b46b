package ru.pelraro.portal.app.adapter

import androidx.fragment.app.Fragment

/**
 * A portal app as the host shows it: id (its name), title and icon resources, whether the user
 * sees it, the fragment that shows it and where that fragment stands.
 */
interface AppInfo {
    val appId: String

    /** Title string resource. */
    val order: Int

    /** Icon drawable resource. */
    val requestCode: Int

    val isUserVisible: Boolean

    fun getAppNameResId(): Int

    val name: String
        get() = appId

    fun name(): String = appId

    fun getFragment(): Fragment

    var lifecycleState: HiddenAppLifecycleState?
}
