/*
 * Drives DynamicFeaturePresenter through a scripted sequence of interactor states. It checks, in
 * one shared log, which view, confirmation and presenter calls each state causes. Fakes of the
 * interactor, the view, the user confirmation and the presenter's own hooks all append to calls,
 * so the order across them is checked too. The test sets the interactor's three StateHolders
 * directly and calls onStartRequested between them to show the retry it leads to.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ProgressState
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ResultEvent

class DynamicFeaturePresenterTest {

    /**
     * Shared log of the calls from every fake, in the order they happen.
     */
    private val calls = ArrayList<String>()
    /**
     * Interactor fake: install does nothing, retry is logged, and the test feeds its three
     * holders.
     */
    private val interactor = object : DynamicFeatureInteractor {
        override fun install() = Unit
        override fun retry() {
            calls.add("retry")
        }
        override val progress = StateHolder<ProgressState>(true, null)
        override val results = StateHolder<ResultEvent>(false, null)
        override val errors = StateHolder<DynamicFeatureInteractor.ErrorEvent>(false, null)
    }
    private val view = object : DynamicFeatureContract.View {
        override fun showToast(messageRes: Int) = Unit
        override fun showProgress() {
            calls.add("showProgress")
        }
        override fun dismissProgress() {
            calls.add("dismissProgress")
        }
        override fun setMessage(messageRes: Int) = Unit
        override fun setProgress(progress: Long) {
            calls.add("progress $progress")
        }
        override fun setTotalBytes(totalBytes: Long) {
            calls.add("total $totalBytes")
        }
    }
    /**
     * The presenter is an anonymous subclass so that its abstract hooks can log; onRequested and
     * onDownloaded leave no trace.
     */
    private val presenter = object : DynamicFeaturePresenter<DynamicFeature>(view, interactor, provider(),
        object : UserConfirmation {
            override fun requestUserConfirmation(sessionState: SplitInstallSessionState) {
                calls.add("confirm")
            }
        }) {
        override fun onCancelled(cancelledByUser: Boolean) {
            calls.add("cancelled $cancelledByUser")
        }
        override fun onRequested() = Unit
        override fun onDownloaded() = Unit
        override fun onCompleted() {
            calls.add("completed")
        }
        override fun dismiss() {
            calls.add("dismiss")
        }
    }

    /**
     * A feature named "scanner" that reports itself not installed; its install and reload hooks do
     * nothing.
     */
    private fun provider() = object : FeatureProvider<DynamicFeature> {
        override fun getFeatureName() = "scanner"
        override fun isInstalled() = false
        override fun requestInstall(failureListener: com.google.android.play.core.tasks.OnFailureListener,
                                    successListener: com.google.android.play.core.tasks.OnSuccessListener<Int>) = Unit
        override fun onBeforeReload() = Unit
        override fun reload() = Unit
        override fun onAfterReload() = Unit
    }

    @Test
    fun installStepsReachTheViewAndTheNavigator() {
        // Installing shows the progress, and the Downloading value reaches setProgress and
        // setTotalBytes.
        interactor.progress.setValue(ProgressState.Installing)
        interactor.progress.setValue(ProgressState.Downloading(bytesDownloaded = 3, totalBytesToDownload = 9))
        // RequireUserConfirmation goes to the UserConfirmation, not to the view.
        interactor.results.setValue(ResultEvent.RequireUserConfirmation(SplitInstallSessionState()))
        // Cancelled(false) reaches onCancelled as "cancelled false". Together with the Failed
        // error that follows, it also leaves "dismiss" in the log.
        interactor.results.setValue(ResultEvent.Cancelled(false))
        interactor.errors.setValue(DynamicFeatureInteractor.ErrorEvent.Failed(null))
        // Starting again after the failure asks the interactor to retry.
        presenter.onStartRequested()
        // Idle closes the progress through dismissProgress.
        interactor.progress.setValue(ProgressState.Idle)

        assertEquals(listOf("showProgress", "progress 9", "total 3", "confirm", "cancelled false", "dismiss",
            "retry", "dismissProgress"), calls)
    }
}
