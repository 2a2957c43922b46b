package ru.pelraro.portal.app.adapter.r

import android.net.Uri

/**
 * Takes a deep link to the handler or app screen that serves it.
 */
interface DeepLinkRouter {
    fun route(uriLink: Uri)
}
