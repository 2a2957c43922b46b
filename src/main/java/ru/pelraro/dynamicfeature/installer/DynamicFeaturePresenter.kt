/*
 * Connects an interactor to a view by subscribing, in the constructor, to the interactor's error,
 * result and progress holders. Each state or event becomes a view call, a navigator call or an
 * abstract hook. Subclasses decide what completion, cancellation, dismissal and the requested and
 * downloaded stages mean, and the view reaches back through onStartRequested.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState

abstract class DynamicFeaturePresenter<T : DynamicFeature>(
    private val view: DynamicFeatureContract.View,
    private val interactor: DynamicFeatureInteractor,
    open val provider: FeatureProvider<T>,
    private val navigator: UserConfirmation
) : DynamicFeatureContract<T> {

    abstract fun onCancelled(cancelledByUser: Boolean)

    init {
        interactor.errors.observe {
            when (it) {
                is DynamicFeatureInteractor.ErrorEvent.Failed -> dismiss()
            }
        }
        interactor.results.observe {
            when (it) {
                is DynamicFeatureInteractor.ResultEvent.Completed -> onCompleted()
                is DynamicFeatureInteractor.ResultEvent.Dismissed -> dismiss()
                is DynamicFeatureInteractor.ResultEvent.Cancelled -> onCancelled(it.cancelledByUser)
                is DynamicFeatureInteractor.ResultEvent.RequireUserConfirmation -> requireUserConfirmation(
                    it.state
                )
            }
        }
        interactor.progress.observe {
            when (it) {
                is DynamicFeatureInteractor.ProgressState.Idle -> view.dismissProgress()
                is DynamicFeatureInteractor.ProgressState.Installing -> view.showProgress()
                is DynamicFeatureInteractor.ProgressState.Downloading -> updateProgress(
                    it.totalBytesToDownload,
                    it.bytesDownloaded
                )
                is DynamicFeatureInteractor.ProgressState.Downloaded -> onDownloaded()
                is DynamicFeatureInteractor.ProgressState.Requested -> onRequested()
            }
        }
    }

    protected fun getInteractor(): DynamicFeatureInteractor = interactor

    protected fun getView(): DynamicFeatureContract.View = view

    override fun onStartRequested() {
        // Cancels the current session, or queues the cancel until the session id is known.
        interactor.retry()
    }

    open fun updateProgress(progress: Long, totalBytes: Long) {
        view.setProgress(progress)
        view.setTotalBytes(totalBytes)
    }

    open fun requireUserConfirmation(sessionState: SplitInstallSessionState) {
        navigator.requestUserConfirmation(sessionState)
    }
}
