/*
 * Describes a host account by its login, gender, optional birthdate and classification enums.
 * transportType can be changed, and isImap reads it on every access, so isImap follows later
 * changes.
 */
package ru.pelraro.portal.app.adapter.auth.account.info

data class HostAccountInfo(
    val login: String,
    val gender: Gender,
    val birthdate: Birthdate?,
    var transportType: TransportType,
    val accountType: AccountType,
    val domain: Domain,
) {
    val isImap: Boolean
        get() = transportType == TransportType.IMAP

    enum class TransportType { HTTP, IMAP }
    enum class AccountType { REGULAR, PDD, BIZ, SOCIAL, EXTERNAL, UNKNOWN }
    enum class Domain { MAIL, YANDEX, GMAIL, OUTLOOK, YAHOO, OTHER }
}
