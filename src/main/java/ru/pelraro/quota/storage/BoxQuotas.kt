package ru.pelraro.quota.storage

/**
 * The mailbox's size limits as the server gives them.
 */
data class BoxQuotas(val boxGeneral: Int, val boxSend: Int, val attach: Int, val linkAttach: Int)
