/*
 * Implements AuthProvider with an empty body, and none of its account manager, content manager or
 * nullable logger arguments is stored.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.AuthProvider
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.util.log.Logger

internal class CallsServiceImpl(
    accountManager: AccountManagerWrapper,
    dataManager: MailContentManager,
    logger: Logger?
) : AuthProvider {}
