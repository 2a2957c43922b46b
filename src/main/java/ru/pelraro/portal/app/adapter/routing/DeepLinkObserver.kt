package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Gets the deep links routed to the app it observes for.
 */
interface DeepLinkObserver {
    fun onLink(uriLink: Uri)
}
