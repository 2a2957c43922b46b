/*
 * Exposes the provider from which the calls feature obtains its invite handler.
 */
package ru.pelraro.calls.di

import ru.pelraro.calls.CallsInviteHandler
import ru.pelraro.march.pechkin.Component
import ru.pelraro.march.pechkin.Provider

interface CallsComponent : Component {
    val inviteHandlerProvider: Provider<CallsInviteHandler>
}
