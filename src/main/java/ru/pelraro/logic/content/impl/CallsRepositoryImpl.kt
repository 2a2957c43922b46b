/*
 * Declares an open CallsRepository built from a MailContentManager and an AuthProvider.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.AuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.logic.content.MailContentManager

open class CallsRepositoryImpl(
        dataManager: MailContentManager,
        authProvider: AuthProvider
) : CallsRepository
