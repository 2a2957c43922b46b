/*
 * Runs one split install session at a time and reports it through the progress, results and errors
 * holders. install registers a session listener and asks the provider to start the install. The
 * task listener then stores the session id, and the session listener forwards only updates for
 * that id. Every terminal path clears the id, drops the listener and sets progress back to Idle,
 * which lets install start again. A cancel requested before the id arrives is kept as a
 * RetryAction and replayed once the id is stored.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ErrorEvent
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ProgressState
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ResultEvent
import ru.pelraro.arch.presenter.BasePresenter

class SplitInstallInteractor<T : DynamicFeature>(private val splitInstallManager: SplitInstallManager,
                                                 private val dynamicFeatureProvider: FeatureProvider<T>
) : BasePresenter(), DynamicFeatureInteractor {

    /**
     * Null until the install task succeeds, and again after a session ends. Both update filtering
     * and cancellation depend on it.
     */
    private var pendingSessionId: Int? = null
    private var stateListener: SplitInstallStateUpdatedListener? = null
    private var retryAction: RetryAction? = null

    override val errors = createEvent<ErrorEvent>()
    override val results = createEvent<ResultEvent>()
    override val progress = createState<ProgressState>()

    private fun unregisterStateListener() {
        stateListener?.run {
            splitInstallManager.unregisterListener(this)
            stateListener = null
        }
    }

    private fun resetSession() {
        pendingSessionId = null
        unregisterStateListener()
        progress.setValue(DynamicFeatureInteractor.ProgressState.Idle)
    }

    override fun install() {
        // A registered listener marks a session in progress, so repeated calls do nothing until
        // that session ends.
        if (stateListener == null) {
            progress.setValue(DynamicFeatureInteractor.ProgressState.Installing)
            stateListener = SessionStateListener().apply {
                splitInstallManager.registerListener(this)
            }
            // One object handles both outcomes of the install task.
            InstallTaskListener().let {
                dynamicFeatureProvider.requestInstall(it, it)
            }
        }
    }

    // Cancels the running session; without a session id yet, the call is repeated once the id arrives
    override fun retry() {
        if (pendingSessionId != null) {
            retryAction = null
            unregisterStateListener()
            splitInstallManager.cancelInstall(pendingSessionId!!)
            pendingSessionId = null
            // Marked as user cancelled, unlike the CANCELED status path below.
            results.setValue(DynamicFeatureInteractor.ResultEvent.Cancelled(true))
            progress.setValue(DynamicFeatureInteractor.ProgressState.Idle)
        } else {
            // Executed from InstallTaskListener.onSuccess, which calls retry again once
            // pendingSessionId is set.
            retryAction = RetryAction()
        }
    }

    override fun onDestroy() {
        // Only detaches the listener, so a running session is neither cancelled nor forgotten.
        unregisterStateListener()
    }

    inner class RetryAction {

        fun execute() {
            retry()
        }
    }

    inner class SessionStateListener : SplitInstallStateUpdatedListener {

        override fun onStateUpdate(state: SplitInstallSessionState?) {
            state?.run {
                // Only updates of the current session for this feature are handled
                if (!moduleNames().contains(dynamicFeatureProvider.getFeatureName())) return
                // A local copy of the id, so the comparison does not read the mutable property
                // again.
                val pendingSessionId = pendingSessionId ?: return
                if (sessionId() != pendingSessionId) return

                when (status()) {
                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        results.setValue(DynamicFeatureInteractor.ResultEvent.RequireUserConfirmation(this))
                    }
                    SplitInstallSessionStatus.DOWNLOADING -> {
                        progress.setValue(DynamicFeatureInteractor.ProgressState.Downloading(
                            bytesDownloaded = bytesDownloaded(),
                            totalBytesToDownload = totalBytesToDownload()
                        ))
                    }
                    SplitInstallSessionStatus.DOWNLOADED -> {
                        progress.setValue(DynamicFeatureInteractor.ProgressState.Downloaded)
                    }
                    // The session's INSTALLING status maps to Requested, and PENDING below maps to
                    // Installing, which the presenter answers with showProgress.
                    SplitInstallSessionStatus.INSTALLING -> {
                        progress.setValue(DynamicFeatureInteractor.ProgressState.Requested)
                    }
                    SplitInstallSessionStatus.PENDING -> {
                        progress.setValue(DynamicFeatureInteractor.ProgressState.Installing)
                    }
                    SplitInstallSessionStatus.INSTALLED -> {
                        // The feature is recreated before Completed is emitted, so observers of
                        // Completed see the newly loaded instance through getFeature.
                        dynamicFeatureProvider.onBeforeReload()
                        dynamicFeatureProvider.reload()
                        dynamicFeatureProvider.onAfterReload()
                        // Sets progress to Idle before Completed, so the presenter dismisses the
                        // progress view first.
                        resetSession()
                        results.setValue(DynamicFeatureInteractor.ResultEvent.Completed)
                    }
                    SplitInstallSessionStatus.CANCELED -> {
                        resetSession()
                        results.setValue(DynamicFeatureInteractor.ResultEvent.Cancelled(false))
                    }
                    // Both end the session as Dismissed, which the presenter handles by calling
                    // dismiss.
                    SplitInstallSessionStatus.UNKNOWN,
                    SplitInstallSessionStatus.FAILED -> {
                        resetSession()
                        results.setValue(DynamicFeatureInteractor.ResultEvent.Dismissed)
                    }
                }
            }
        }
    }

    inner class InstallTaskListener : OnSuccessListener<Int>, OnFailureListener {
        override fun onSuccess(taskId: Int?) {
            // taskId is the new session id, and the deferred cancel runs only after it is stored.
            pendingSessionId = taskId
            retryAction?.execute()
        }

        override fun onFailure(exception: Exception?) {
            // A failed request drops any queued cancel, since there is no session left to cancel.
            retryAction = null
            resetSession()
            errors.setValue(DynamicFeatureInteractor.ErrorEvent.Failed(exception))
        }

    }
}
