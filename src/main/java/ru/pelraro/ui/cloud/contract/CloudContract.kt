/*
 * Declares the cloud presenter's outputs: a state that is idle or carries loaded CloudInfo, plus a
 * refresh event.
 */
package ru.pelraro.ui.cloud.contract

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.logic.content.CloudInfo

interface CloudContract {
    val state: StateHolder<CloudState>
    val refreshEvents: StateHolder<Unit>

    sealed class CloudState {
        object IdleState : CloudContract.CloudState()
        data class Success(val data: CloudInfo) : CloudContract.CloudState()
    }
}
