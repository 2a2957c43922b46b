/*
 * Exercises SplitInstallInteractor against a hand-written SplitInstallManager and FeatureProvider.
 * The provider captures the success listener given to requestInstall, so each test decides when a
 * session id arrives. The manager keeps the single registered state listener, records cancelled
 * session ids and clears the listener on unregister. Progress and result values from the
 * interactor are collected in two lists, and session updates come from state with fixed byte
 * counts.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ProgressState
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor.ResultEvent

class SplitInstallInteractorTest {

    /**
     * The listener the interactor registered, or null once it has unregistered.
     */
    private var listener: SplitInstallStateUpdatedListener? = null
    private val cancelled = ArrayList<Int>()
    private val manager = object : SplitInstallManager {
        override fun getInstalledModules(): Set<String> = emptySet()
        // startInstall throws, so any install has to go through the provider's requestInstall.
        override fun startInstall(request: SplitInstallRequest): Task<Int> = throw AssertionError()
        override fun cancelInstall(sessionId: Int): Task<Void>? {
            cancelled.add(sessionId)
            return null
        }
        override fun registerListener(l: SplitInstallStateUpdatedListener) {
            listener = l
        }
        // Unregistering clears the field whatever listener is passed in.
        override fun unregisterListener(l: SplitInstallStateUpdatedListener) {
            listener = null
        }
    }
    /**
     * The last success listener handed to requestInstall; tests clear it to see whether a new
     * request was made.
     */
    private var success: OnSuccessListener<Int>? = null
    private var reloads = 0
    private val provider = object : FeatureProvider<DynamicFeature> {
        override fun getFeatureName() = "scanner"
        override fun isInstalled() = false
        override fun requestInstall(failureListener: OnFailureListener, successListener: OnSuccessListener<Int>) {
            success = successListener
        }
        override fun onBeforeReload() = Unit
        override fun reload() {
            reloads++
        }
        override fun onAfterReload() = Unit
    }
    private val interactor = SplitInstallInteractor(manager, provider)
    private val progress = ArrayList<ProgressState>()
    private val results = ArrayList<ResultEvent>()

    /**
     * The observers are attached at construction, so no value a test causes is missed.
     */
    init {
        interactor.progress.observe { progress.add(it) }
        interactor.results.observe { results.add(it) }
    }

    /**
     * A fake session update for one module, with 5 of 10 bytes downloaded.
     */
    private fun state(session: Int, status: Int, module: String = "scanner") = object : SplitInstallSessionState() {
        override fun sessionId() = session
        override fun status() = status
        override fun moduleNames() = listOf(module)
        override fun bytesDownloaded() = 5L
        override fun totalBytesToDownload() = 10L
    }

    @Test
    fun onlyTheCurrentSessionOfTheFeatureIsFollowedUntilInstalled() {
        interactor.install()
        // A DOWNLOADING update arrives for session 7 before requestInstall has reported that id.
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING))
        success!!.onSuccess(7)
        // Session 8, and session 7 for the module "other", are not this feature's session; neither
        // adds progress.
        listener!!.onStateUpdate(state(8, SplitInstallSessionStatus.DOWNLOADING))
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING, "other"))
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING))
        // INSTALLED ends the run: progress goes to Idle, Completed is sent, the provider reloads
        // once and the state listener is unregistered.
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.INSTALLED))

        // Of the two matching DOWNLOADING updates for session 7, only one Downloading(5, 10)
        // appears.
        assertEquals(listOf(ProgressState.Installing, ProgressState.Downloading(5, 10), ProgressState.Idle), progress)
        assertEquals(listOf<ResultEvent>(ResultEvent.Completed), results)
        assertEquals(1, reloads)
        assertEquals(null, listener)
    }

    @Test
    fun aRetryBeforeTheSessionIdCancelsOnceTheIdArrives() {
        interactor.install()
        // Two retries arrive before any session id is known.
        interactor.retry()
        interactor.retry()
        success!!.onSuccess(3)

        // Once id 3 arrives, the session is cancelled just once and a single Cancelled(true)
        // follows.
        assertEquals(listOf(3), cancelled)
        assertEquals(listOf<ResultEvent>(ResultEvent.Cancelled(true)), results)
    }

    @Test
    fun aFailedSessionIsDismissedAndASecondInstallIsIgnoredMeanwhile() {
        interactor.install()
        val first = success
        success = null
        // A second install while the first request is pending makes no new requestInstall call, so
        // success stays null.
        interactor.install()
        first!!.onSuccess(4)
        // FAILED for the live session 4 results in Dismissed.
        listener!!.onStateUpdate(state(4, SplitInstallSessionStatus.FAILED))

        assertEquals(null, success)
        assertEquals(listOf<ResultEvent>(ResultEvent.Dismissed), results)
    }

    @Test
    fun aFailedRequestLetsTheInstallBeAskedForAgain() {
        interactor.install()
        (success as OnFailureListener).onFailure(RuntimeException())
        interactor.install()

        // The failure sets progress back to Idle, and a later install starts again with
        // Installing.
        assertEquals(listOf(ProgressState.Installing, ProgressState.Idle, ProgressState.Installing), progress)
    }
}
