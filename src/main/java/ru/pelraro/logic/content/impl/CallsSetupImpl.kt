/*
 * Declares a CallsSetup built from a MailContentManager, a CallsConfig and an AuthProvider.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.AuthProvider
import ru.pelraro.calls.CallsSetup
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.MailContentManager

class CallsSetupImpl(
        dataManager: MailContentManager,
        callsConfig: CallsConfig,
        authProvider: AuthProvider
) : CallsSetup
