/*
 * Passes cloud state from the cloud component to a list item listener and handles item selection.
 * On construction it subscribes to the component's state and refresh event streams, and maps each
 * event to a call on the view. A selection asks the account checker for a status, sends an
 * analytics event, and then tells the view.
 */
package ru.pelraro.ui.cloud.callback

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.CloudInfo
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CloudAccountChecker
import ru.pelraro.ui.cloud.contract.CloudContract as CloudOperations
import ru.pelraro.ui.cloud.contract.CloudContract.CloudState as State

class CloudInfoPresenter(interactorFactory: AppComponent,
                         private val view: CloudItemCallback.CloudItemListener,
                         private val analytics: MailAppAnalytics,
                         private val appCloudInfoProvider: CloudAccountChecker,
                         dataManager: MailContentManager) : CloudItemCallback {

    private val cloudInteractor: CloudOperations = interactorFactory.getCloudComponent()

    init {
        // Only Success and IdleState are mapped to view calls; any other state value is ignored.
        cloudInteractor.state.observe { state ->
            when (state) {
                is State.Success -> showCloudInfo(state.data)
                is State.IdleState -> hideCloudInfo()
            }
        }
        cloudInteractor.refreshEvents.observe { showError() }
    }

    private fun showError() {
        view.onListRefreshed()
    }

    private fun hideCloudInfo() {
        view.onSelectionCleared()
    }

    private fun showCloudInfo(cloudInfo: CloudInfo) {
        view.onItemOpened(cloudInfo)
    }

    override fun onItemSelected(cloudInfo: CloudInfo) {
        // The status is worked out for each selected item and is used only for the analytics
        // event.
        val accountStatus = appCloudInfoProvider.getAccountStatus(cloudInfo)
        analytics.sendOpenAppCloudAnalytic(accountStatus, appCloudInfoProvider.isCloudInstalled)
        view.onItemChecked(cloudInfo, appCloudInfoProvider.isCloudInstalled)
    }
}
