package com.vk.auth.ui.fastlogin

import android.view.View
import com.vk.auth.main.VkClientAuthLib

/**
 * Starts the sign-in through the button's external service.
 */
internal class ServiceButtonClickListener(private val service: VkExternalService, private val onlyImage: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        VkClientAuthLib.onLoginServiceClicked(service)
    }
}
