package com.vk.auth.main

import android.content.Context

/**
 * Gives the controller that checks a phone by libverify for the given service.
 */
interface LibverifyControllerProvider {

    fun getController(context: Context, service: String): LibverifyController
}
