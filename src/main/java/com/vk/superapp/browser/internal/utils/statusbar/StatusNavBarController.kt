package com.vk.superapp.browser.internal.utils.statusbar

/**
 * Sets the status and navigation bar look a mini-app asks for.
 */
interface StatusNavBarController
