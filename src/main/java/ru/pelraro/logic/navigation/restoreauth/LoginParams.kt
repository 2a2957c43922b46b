package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources.MailServiceResources

/**
 * Return to the login screen of the account whose sign-in was interrupted.
 */
internal class LoginParams(login: String, emailResources: MailServiceResources, accountType: Authenticator.Type, hasActiveAccounts: Boolean) : BaseLoginReturnParams(login, emailResources, accountType, hasActiveAccounts)
