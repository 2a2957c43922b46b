/*
 * Presenter that registers itself as the account controller's portal callback while started and
 * resets the controller when stopped. It exposes a failure state for observers. It also supplies a
 * session cookie provider built from the content manager's application context.
 */
package ru.pelraro.ui.portal.auth

import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.portal.app.adapter.o.PortalCallback
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.web.AccountEventsListener
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalInteractorImpl")
class PortalInteractorImpl(dataManager: MailContentManager)
    : BasePresenter(), AuthFailureSource, PortalCallback {

    companion object {
        private val LOG = Log.getLog(PortalInteractorImpl::class.java)
    }

    private val failureState = createState<AuthFailureSource.AuthFailureData>()

    /**
     * The session of the portal's web screens while this interactor is their portal callback.
     */
    private val sessionCookieProvider = MailSessionCookieProvider(dataManager.applicationContext)

    /**
     * Returns the same provider instance on every call.
     */
    override fun getSessionCookieProvider(): AccountEventsListener = sessionCookieProvider

    override fun failures(): StateHolder<AuthFailureSource.AuthFailureData> {
        return failureState
    }

    override fun onStart() {
        super.onStart()
        // The callback is set after the base start and cleared in onStop, so it is registered only
        // while this presenter is started.
        AppServices.getAccountController().portalCallback = this
    }

    override fun onStop() {
        // The controller is reset before the base stop runs, undoing the registration made in
        // onStart.
        AppServices.getAccountController().reset()
        super.onStop()
    }
}
