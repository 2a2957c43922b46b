/*
 * Supplies the calls feature's dependencies as a module and also serves as its CallsComponent. The
 * only provider it exposes is an invite handler built as NoOpCallsNotifier, so invite and
 * rejection events have no effect.
 */
package ru.pelraro.calls.di

import ru.pelraro.calls.Analytics2
import ru.pelraro.calls.AuthProvider
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsInviteHandler
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsSetup
import ru.pelraro.calls.NoOpCallsNotifier
import ru.pelraro.calls.WebViewDelegate
import ru.pelraro.march.pechkin.Module
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.util.log.Logger

class CallsModule(
    repository: Provider<CallsRepository>,
    dataRepository: Provider<CallsSetup>,
    avatarLoader: Provider<AvatarLoader>,
    analytics: Provider<Analytics2>,
    logger: Provider<Logger>,
    authProvider: Provider<out AuthProvider>,
    webViewDelegate: Provider<WebViewDelegate>,
) : Module(), CallsComponent {

    /**
     * The lambda's argument goes to the notifier's Context parameter.
     */
    override val inviteHandlerProvider: Provider<CallsInviteHandler> = provideSingleton { NoOpCallsNotifier(it) }

}
