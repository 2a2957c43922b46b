/*
 * Gives access to the calls invite handler by resolving it through injectProperty from
 * CallsComponent's inviteHandlerProvider.
 */
package ru.pelraro.util.push

import android.app.Application
import ru.pelraro.calls.CallsInviteHandler
import ru.pelraro.calls.di.CallsComponent
import ru.pelraro.march.pechkin.injectProperty

class CallsRingingCoordinatorProvider constructor(private val app: Application) {
    fun getCallsRingingCoordinator() : CallsInviteHandler {
        // Resolved again on every call, because this class keeps nothing cached.
        return injectProperty(app, CallsComponent::class, CallsComponent::inviteHandlerProvider)
    }
}
