/*
 * Declares the contract between the install logic and its presenter as three observable holders:
 * progress states that drive the dialog, result events that end an attempt, and error events for a
 * failed install request.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.arch.state.StateHolder

interface DynamicFeatureInteractor {

    sealed class ProgressState {
        object Idle : ProgressState()
        object Requested : ProgressState()
        object Installing : ProgressState()
        data class Downloading(val bytesDownloaded: Long, val totalBytesToDownload: Long) : ProgressState()
        object Downloaded : ProgressState()
    }

    sealed class ResultEvent {
        object Completed : ResultEvent()
        object Dismissed : ResultEvent()
        /**
         * True when the cancel came through retry, and false when the session itself reported
         * cancellation.
         */
        data class Cancelled(val cancelledByUser: Boolean) : ResultEvent()
        data class RequireUserConfirmation(val state: SplitInstallSessionState) : ResultEvent()
    }

    sealed class ErrorEvent {
        /**
         * The exception is private, so observers can react to the failure but cannot inspect it.
         */
        data class Failed(private val exception: Exception?) : ErrorEvent()
    }

    fun install()
    fun retry()

    val progress: StateHolder<ProgressState>
    val results: StateHolder<ResultEvent>
    val errors: StateHolder<ErrorEvent>
}
