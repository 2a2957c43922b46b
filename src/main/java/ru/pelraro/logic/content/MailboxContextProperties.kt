package ru.pelraro.logic.content

/**
 * The login of the context's account.
 */
val MailboxContext.login: String
    get() = ContentHelper.getLogin(this)

/**
 * What authorises the account's server requests (its stored password or token).
 */
val MailboxContext.accessToken: String?
    get() = ContentHelper.getAuthParams(this)
