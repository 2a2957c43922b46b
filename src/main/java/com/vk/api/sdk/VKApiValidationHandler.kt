package com.vk.api.sdk

/**
 * Handles the validation a server asks for before it lets a call through.
 */
interface VKApiValidationHandler
