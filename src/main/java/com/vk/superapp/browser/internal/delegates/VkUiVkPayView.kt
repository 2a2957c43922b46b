/*
 * Extends the web-app view contract for a pay flow. The view finishes with an activity result,
 * registers result handlers, starts a pay client and requests runtime permissions. Its presenter
 * sets and checks tokens, adds a virtual card and opens contacts.
 */
package com.vk.superapp.browser.internal.delegates

import android.content.Intent

import com.vk.superapp.browser.internal.delegates.presenters.VkPayPresenter

import io.reactivex.Single

internal interface VkUiVkPayView : VkUiView {
    interface Presenter : VkUiView.Presenter {
        fun setPayToken(token: String)
        fun checkTokens(tokens: Array<String>): Single<Boolean>
        fun addVirtualCard(
            cardholderName: String,
            lastDigits: String,
            opc: ByteArray,
            addCardResult: VkPayPresenter.ActivityResulter
        )

        fun openContacts()
        override val view: VkUiVkPayView
        fun unregisterActivityResult()
    }

    /**
     * Data defaults to null, so a bare result code can be sent.
     */
    fun finishWithResult(resultCode: Int, data: Intent? = null)
    fun registerActivityResult(activityResulter: VkPayPresenter.ActivityResulter)
    fun unregisterActivityResult()
    fun initializeVkPayClient()
    /**
     * The acceptance callback is optional and defaults to null.
     */
    fun requestPermissions(permissions: Array<String>, onAccept: (() -> Unit)? = null)
    fun openContacts()
    fun setPayToken(token: String)

}
