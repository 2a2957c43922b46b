package com.vk.superapp.browser.ui.router

/**
 * Told the outcome of a mini-app's request for permission scopes.
 */
interface VkWebAppPermissionCallback
