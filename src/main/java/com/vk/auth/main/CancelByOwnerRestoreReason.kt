/*
 * Restore reason that carries a restore request id and its hash string.
 */
package com.vk.auth.main

data class CancelByOwnerRestoreReason(
    val restoreRequestId: Long,
    val restoreHash: String
) : RestoreReason()
