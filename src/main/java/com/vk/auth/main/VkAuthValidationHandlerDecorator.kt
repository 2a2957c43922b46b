package com.vk.auth.main

import com.vk.api.sdk.VKApiValidationHandler

/**
 * Wraps the config's validation handler for the auth model's API manager; a handler already
 * wrapped is not wrapped again.
 */
class VkAuthValidationHandlerDecorator(private val handler: VKApiValidationHandler) : VKApiValidationHandler by handler
