package ru.pelraro.portal.app.adapter

import androidx.fragment.app.Fragment

/**
 * A portal app as the host shows it: id, name, title and icon resources, whether the user
 * sees it, the fragment that shows it and where that fragment stands.
 */
interface AppInfo : AppItem {
    val appId: String

    /** Title string resource. */
    val order: Int

    /** Icon drawable resource. */
    val requestCode: Int

    val isUserVisible: Boolean

    fun getAppNameResId(): Int

    fun name(): String = getName()

    fun getFragment(): Fragment

    var lifecycleState: HiddenAppLifecycleState?
}
