package com.vk.auth.api.handlers

import android.content.Context
import com.vk.api.sdk.VKDefaultValidationHandler

/**
 * The validation handler of the auth library's default API config.
 */
class VKAuthValidationHandler(context: Context) : VKDefaultValidationHandler(context)
