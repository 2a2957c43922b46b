/*
 * Passes VK Pay requests to its view and to superappGooglePayBridge. Adding a card needs an
 * activity: the pay client is initialised, the result callback is registered on the view, then the
 * bridge starts the add-card flow under a fixed request code. Token checks initialise the client
 * through the view before the bridge is asked. Contacts open only from the read-contacts
 * permission callback.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import android.Manifest
import android.content.Intent
import com.vk.superapp.bridges.superappGooglePayBridge
import com.vk.superapp.browser.internal.delegates.VkUiVkPayView
import io.reactivex.Single
import org.json.JSONException

internal class VkPayPresenter(override val view: VkUiVkPayView) : VkUiPresenter(view), VkUiVkPayView.Presenter {

    override fun setPayToken(token: String) {
        view.setPayToken(token)
    }

    override fun addVirtualCard(
        cardholderName: String,
        lastDigits: String,
        opc: ByteArray,
        addCardResult: ActivityResulter
    ) {
        // Инициализировать клиент для гугл модуля
        view.activity()?.let {
            superappGooglePayBridge.initVkPayClient(it)
        }
        // Without an activity no callback is registered and no card flow starts.
        if (view.activity() == null) return

        // Registered before addCard so the result that comes back under request code 10051 can be
        // routed to addCardResult.
        view.registerActivityResult(addCardResult)

        superappGooglePayBridge.addCard(
            view.activity()!!,
            cardholderName,
            lastDigits,
            opc,
            VKPAY_PUSH_PROVISIONING_ADD_CARD_REQUEST_CODE
        )
    }

    override fun unregisterActivityResult() {
        view.unregisterActivityResult()
    }

    override fun checkTokens(tokens: Array<String>): Single<Boolean> {
        view.initializeVkPayClient()
        return superappGooglePayBridge.canAddCard(tokens)
    }

    override fun openContacts() {
        view.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
            view.openContacts()
        }
    }

    interface ActivityResulter {
        @Throws(JSONException::class)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    }

    companion object {
        const val VKPAY_RESULT = "vk_pay_result"
        const val VKPAY_PUSH_PROVISIONING_ADD_CARD_REQUEST_CODE = 10051
    }
}
