/*
 * Asks the ui router to open the reader with this mode's request code. It then waits for
 * onActivityResult with that code and answers with the string extra under KEY_RESULT. isQr fixes
 * the method, request code and answer key together for the life of the instance.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONObject

/**
 * Opens the code reader; isQr tells the QR call (answering qr_data) from the code reader call
 * (answering code_data).
 */
class VkUiOpenQRCommand(private val fragment: Fragment, private val isQr: Boolean) : VkUiBaseCommand() {

    /**
     * Fixed at construction, so every reply of this instance goes to the same method.
     */
    private val method = if (isQr) JsApiMethodType.OPEN_QR else JsApiMethodType.OPEN_CODE_READER
    private val requestCode = if (isQr) REQUEST_QR else REQUEST_CODE_READER

    override fun execute(data: String?) {
        superappUiRouter.openQrReader(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the code this instance asked with is handled; for example, a code reader instance
        // (113) ignores a result for 112.
        if (requestCode != this.requestCode) return
        val code = data?.getStringExtra(KEY_RESULT)
        // A cancel, or a result without the extra, is reported as USER_DENIED.
        if (resultCode == Activity.RESULT_OK && code != null) {
            bridge?.sendEventOK(method, JSONObject().put(if (isQr) "qr_data" else "code_data", code))
        } else {
            bridge?.sendEventFailed(method, VkAppsErrors.Client.USER_DENIED)
        }
    }

    companion object {
        const val KEY_RESULT = "result"
        private const val REQUEST_QR = 112
        private const val REQUEST_CODE_READER = 113
    }
}
