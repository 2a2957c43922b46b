/*
 * Handles a click on the entry by sending an analytics event and then calling the view model's
 * confirm action. The init block sends the view model's loading state to the view's progress call,
 * its close event to hideError and its open event to an error toast.
 */
package ru.pelraro.marusia

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactors.AppComponent

class MarusiaPresenterImpl(
    private val view: ClickHandler.ProgressView,
    private val analytics: MailAppAnalytics,
    interactorFactory: AppComponent,
) : ClickHandler {

    private val interactor: MarusiaViewModel = interactorFactory.getMarusiaComponent()

    init {
        interactor.loadingState.observe { view.showProgress(it) }
        interactor.closeEvent.observe { view.hideError() }
        interactor.openEvent.observe { view.showErrorRes(R.string.marusia_open_error) }
    }

    override fun onClick() {
        analytics.onOpenMarusiaClicked("open")
        interactor.onConfirmClicked()
    }
}
