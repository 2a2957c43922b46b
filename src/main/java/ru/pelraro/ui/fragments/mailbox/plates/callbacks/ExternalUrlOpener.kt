/*
 * Opens a URL outside the current screen from a Context: openInPaymentActivity starts
 * PaymentActivity with the URL in the "extra_url" extra, and openInCustomTab hands it to
 * CustomTabOpener.
 */
package ru.pelraro.ui.fragments.mailbox.plates.callbacks

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.webview.PaymentActivity
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener

class ExternalUrlOpener(
    private val appContext: Context) : PlateCallbacks {
    override fun openInPaymentActivity(url: String) {
        with(Intent(appContext, PaymentActivity::class.java)) {
            putExtra("extra_url", url)
            // appContext need not be an Activity, and starting an activity from a non-Activity
            // Context requires FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(this)
        }
    }

    override fun openInCustomTab(url: String) {
        with(CustomTabOpener(url)) {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            open(appContext)
        }
    }
}
