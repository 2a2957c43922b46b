package ru.pelraro.data.cmd.database

import android.text.util.Rfc822Token

/**
 * What a person reads for this address: the name when it has one, otherwise the address
 * as given (the address may be null).
 */
fun Rfc822Token.toUserFriendlyString(): String = name?.takeIf { it.isNotBlank() } ?: address ?: ""
