/*
 * Allows a new account only when the email is not already listed and its domain is in
 * callableDomains.
 */
@file:JvmName("AddAccountValidator")

package ru.pelraro.account.validation

import ru.pelraro.auth.util.EmailDomainUtils

fun isAllowedNewAccount(email: String, currentAccounts: Collection<String>, callableDomains: Collection<String>): Boolean {
    return !currentAccounts.contains(email) && callableDomains.contains(EmailDomainUtils.getDomain(email))
}
