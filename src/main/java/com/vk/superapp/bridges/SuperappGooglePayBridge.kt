/*
 * Declares the payment hooks. Readiness and card checks answer through Single, transaction and
 * card-adding calls take an Activity and a request code, and two methods set up clients from a
 * Context.
 */
package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import io.reactivex.Single

interface SuperappGooglePayBridge {
    fun isReadyToPayViaGoogle(): Single<Boolean>

    fun canAddCard(tokens: Array<String>): Single<Boolean>

    fun makeTransactionRequest(price: Double, activity: Activity, requestCode: Int)

    fun addCard(
        activity: Activity,
        cardholderName: String,
        lastDigits: String,
        opc: ByteArray,
        requestCode: Int
    )

    fun initVkPayClient(context: Context)
    fun initPaymentsClient(context: Context)
}
