package com.vk.superapp.browser.internal.bridges

/**
 * The JS bridge a mini-app page talks to, as the browser presenter holds it.
 */
interface WebAppBridge
