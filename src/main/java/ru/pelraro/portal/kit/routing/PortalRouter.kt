/*
 * Routes deep-link URIs. The first matching interceptor handles the link; otherwise the URI
 * authority is used as an app tag, and on the main thread the link goes to that tag's observers.
 * Links that are not intercepted are dropped while no controller is set through setKitView.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import ru.pelraro.portal.app.adapter.routing.DeepLinkObserver
import ru.pelraro.portal.app.adapter.r.DeepLinkRouter
import ru.pelraro.portal.app.adapter.r.UriMatcher
import ru.pelraro.portal.app.adapter.web.BrowserUriHandler
import ru.pelraro.portal.app.adapter.web.WebViewUriHandler
import ru.pelraro.portal.kit.apps2.AppBarController
import java.util.LinkedList

internal class PortalRouter(appContext: Context) : DeepLinkRouter {

    private val observers: HashMap<String, LinkedList<DeepLinkObserver>> = hashMapOf()
    private val interceptors: MutableSet<UriMatcher> = mutableSetOf(
        BrowserUriHandler(appContext),
        WebViewUriHandler(appContext)
    )

    private var kitView: AppBarController? = null

    override fun route(uriLink: Uri) {
        // mutableSetOf keeps insertion order, so BrowserUriHandler is checked before
        // WebViewUriHandler.
        val interceptor = interceptors.find { it.matches(uriLink) }
        if (interceptor != null) {
            interceptor.handleUri(uriLink)
        } else {
            val tag = uriLink.authority ?: return
            // The controller is captured now, so calling clearKitView before the posted task runs
            // does not cancel it.
            val kitView = kitView ?: return
            Handler(Looper.getMainLooper()).post {
                if (kitView.isAppChosen(tag)) {
                    deliverToObservers(tag, uriLink)
                } else {
                    // When the tag's app is not the chosen one, the link is not delivered and the
                    // controller is stopped instead.
                    kitView.onStop()
                }
            }
        }
    }

    private fun deliverToObservers(tag: String, uriLink: Uri) {
        // Tags with no observer list are dropped. An empty list delivers nothing.
        val result = observers[tag] ?: return
        if (result.isEmpty()) {
            tag to uriLink
        } else {
            result.forEach { it.onLink(uriLink) }
        }
    }

    fun setKitView(kitView: AppBarController) {
        this.kitView = kitView
    }

    fun clearKitView() {
        kitView = null
    }
}
