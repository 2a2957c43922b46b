/*
 * Supplies a no-op payment bridge. The readiness and card checks always answer false, and every
 * action method only writes a debug log, so no payment or card flow starts.
 */
package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Single

open class DefaultSuperappGooglePayBridge : SuperappGooglePayBridge {
    override fun isReadyToPayViaGoogle(): Single<Boolean> {
        WebLogger.d("DefaultSuperappVkPayBridge.isReadyToPayViaGoogle was called.")
        // Emits false right away on subscribe, so the device is reported as not ready.
        return Single.just(false)
    }
    override fun canAddCard(tokens: Array<String>): Single<Boolean> {
        WebLogger.d("DefaultSuperappVkPayBridge.canAddCard was called.")
        return Single.just(false)
    }
    /**
     * No activity is started, so no result arrives for requestCode.
     */
    override fun makeTransactionRequest(price: Double, activity: Activity, requestCode: Int) {
        WebLogger.d("DefaultSuperappVkPayBridge.makeTransactionRequest was called.")
    }
    override fun addCard(
        activity: Activity,
        cardholderName: String,
        lastDigits: String,
        opc: ByteArray,
        requestCode: Int
    ) {
        WebLogger.d("DefaultSuperappVkPayBridge.addCard was called.")
    }
    override fun initVkPayClient(context: Context) {
        WebLogger.d("DefaultSuperappVkPayBridge.initVkPayClient was called.")
    }
    override fun initPaymentsClient(context: Context) {
        WebLogger.d("DefaultSuperappVkPayBridge.initPaymentsClient was called.")
    }
}
