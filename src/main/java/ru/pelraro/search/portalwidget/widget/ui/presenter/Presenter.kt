/*
 * Defines the contract between the widget presenter and its view. The presenter starts loads and
 * pushes sealed states for the informers area and the mail area, and the view renders each state
 * in exhaustive when blocks.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.model.WidgetData

internal interface Presenter {

    fun updateMail()

    suspend fun onWidgetUpdate(): Boolean

    fun onUpdateRequested()

    sealed class InformersViewState {
        object Loading : InformersViewState()
        data class Result(val widgetData: WidgetData) : InformersViewState()
        data class Error(val errorMessage: Int) : InformersViewState()
    }

    sealed class MailViewState {
        object NoAccounts : MailViewState()
        data class MultipleAuthorized(private val accounts: List<MailAccountData>) : MailViewState() {
            /**
             * True only above four accounts; the view shows its next button only then.
             */
            fun hasManyAccounts(): Boolean = accounts.size > 4
        }

        data class SingleAuthorized(val account: MailAccountData) : MailViewState()
    }

    interface WidgetView {
        fun renderInformers(informersViewState: InformersViewState)
        fun renderMailState(mailViewState: MailViewState)
    }
}
