/*
 * An open validation handler that only keeps the context it was made with.
 */
package com.vk.api.sdk

import android.content.Context

open class VKDefaultValidationHandler(val context: Context) : VKApiValidationHandler
