package ru.pelraro.portal.app.adapter

import ru.pelraro.ui.backdrop.BackdropView

/**
 * The pages (backdrop views) the portal's apps registered, by app id.
 */
interface AppViewsStateHolder {
    fun getPage(appId: String): BackdropView?
}
