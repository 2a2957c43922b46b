/*
 * Forwards authentication failures to an access-error listener: as soon as it is constructed, it
 * subscribes to the router's failure stream.
 */
package ru.pelraro.ui.portal.hints

import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.ui.portal.auth.AuthFailureSource
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalPresenterImpl")
class PortalHintsPresenter(
    interactorFactory: AppComponent,
    private val errorDelegate: AccessErrorListener
) : PortalHintsMarker {
    private val authFailureSource: AuthFailureSource =
        interactorFactory.portalRouter

    init {
        // Each emission is destructured into a profile and a callback, and both go unchanged to
        // the delegate.
        authFailureSource.failures().observe { (profile, callback) ->
            errorDelegate.onAuthAccessDenied(profile, callback)
        }
    }
}
