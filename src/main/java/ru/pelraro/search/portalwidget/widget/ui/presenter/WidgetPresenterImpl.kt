/*
 * Loads widget data from the repository and turns it into view states. onWidgetUpdate fetches
 * informers first and then mail, while onUpdateRequested only replays cached informers and reloads
 * mail. Failures are caught and turned into states: a failed informers load falls back to cached
 * data when there is any, and a failed accounts load shows NoAccounts. The host's optional
 * widgetCallback is told about network success or failure.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.portalwidget.host.R
import ru.pelraro.portalwidget.data.WidgetRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logTag = "WidgetPresenterImpl",
    logLevel = Level.D
)
internal class WidgetPresenterImpl(
    private val view: Presenter.WidgetView,
    private val portalWidgetRepository: WidgetRepository
) : Presenter {

    private fun notifyNetworkError() {
        PortalWidgetHost.widgetCallback?.onNetworkRequestError()
    }

    private fun notifyNetworkSuccess() {
        PortalWidgetHost.widgetCallback?.onNetworkRequestSuccess()
    }

    private fun emitInformersState(state: Presenter.InformersViewState) {
        view.renderInformers(state)
    }

    private fun emitMailState(state: Presenter.MailViewState) {
        view.renderMailState(state)
    }

    /**
     * Cached data wins over the given state. For example, Error is replaced by Result(cached) when
     * the cache holds data, so stale content is shown instead of the error.
     */
    private fun emitCachedInformers(state: Presenter.InformersViewState) {
        val viewState = portalWidgetRepository.getCachedWidgetData()?.let { cachedWidgetData ->
            Presenter.InformersViewState.Result(cachedWidgetData)
        } ?: state

        LOG.d("showCachedStateOr: $viewState")
        emitInformersState(viewState)
    }

    private fun loadMailData() {
        // Any Throwable from getAccounts becomes NoAccounts, so the widget offers sign-in rather
        // than an error.
        val accounts = try {
            LOG.d("Loading mail data...")
            portalWidgetRepository.getAccounts()
        } catch (t: Throwable) {
            LOG.e("Error while getting mail data for widget", t)
            emitMailState(Presenter.MailViewState.NoAccounts)
            return
        }

        LOG.d("Update mail data OK, accounts count = ${accounts.size}")

        // 0 accounts gives NoAccounts, 1 gives SingleAuthorized, and 2 or more give
        // MultipleAuthorized.
        val mailViewState = when {
            accounts.isEmpty() -> Presenter.MailViewState.NoAccounts
            accounts.size == 1 -> {
                Presenter.MailViewState.SingleAuthorized(accounts.first())
            }
            else -> Presenter.MailViewState.MultipleAuthorized(accounts)
        }

        emitMailState(mailViewState)
    }

    override fun updateMail() {
        loadMailData()
    }

    /**
     * The mail load runs whether or not informers succeeded; the result is true only when fresh,
     * non-null informers data arrived.
     */
    override suspend fun onWidgetUpdate(): Boolean {
        LOG.d("onWidgetUpdate")
        val isSuccess = updateInformers()
        loadMailData()
        return isSuccess
    }

    override fun onUpdateRequested() {
        emitCachedInformers(Presenter.InformersViewState.Loading)
        loadMailData()
    }

    private suspend fun updateInformers(): Boolean {
        val widgetData = try {
            LOG.d("Loading informers data...")
            portalWidgetRepository.loadInformersData()
        } catch (t: Throwable) {
            LOG.e("Error while updating informers", t)
            notifyNetworkError()
            emitCachedInformers(Presenter.InformersViewState.Error(R.string.informers_loading_error))
            return false
        }

        LOG.d("Update informers OK")
        notifyNetworkSuccess()
        // A null result still reports network success but emits no state and returns false, so the
        // view keeps its previous informers.
        widgetData?.let {
            emitInformersState(Presenter.InformersViewState.Result(it))
            return true
        }

        return false
    }

    companion object {
        private val LOG = Log.getLog(WidgetPresenterImpl::class.java)
    }
}
