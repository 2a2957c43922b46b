package com.vk.auth

import android.net.Uri
import com.vk.auth.main.AlreadyHaveVkAccountRestoreReason
import com.vk.auth.main.CancelByOwnerRestoreReason
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.RestoreReason

/**
 * What the restore page is opened with for each reason.
 */
object RestoreUtils {

    /**
     * A url whose query parameters tell the restore page the reason; null when there is nothing
     * to tell.
     */
    fun getUrlFrom(restoreReason: RestoreReason): String? = when (restoreReason) {
        is ForgetPasswordRestoreReason -> restoreReason.sid?.let { query("sid" to it) }
        is AlreadyHaveVkAccountRestoreReason -> restoreReason.sid?.let { query("sid" to it) }
        is CancelByOwnerRestoreReason -> query(
            "restore_request_id" to restoreReason.restoreRequestId.toString(),
            "restore_hash" to restoreReason.restoreHash
        )
        else -> null
    }

    /**
     * A restore its owner cancelled is tied to the request, not to a login.
     */
    fun getLoginQueryParameter(login: String?, restoreReason: RestoreReason): String? =
        if (restoreReason is CancelByOwnerRestoreReason) null else login

    private fun query(vararg params: Pair<String, String>): String =
        Uri.Builder().apply { params.forEach { appendQueryParameter(it.first, it.second) } }.build().toString()
}
