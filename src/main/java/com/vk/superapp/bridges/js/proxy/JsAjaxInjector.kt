package com.vk.superapp.bridges.js.proxy

/**
 * Adds the script that hands ajax request bodies to the app into a proxied HTML page.
 */
interface JsAjaxInjector {
    fun inject(html: String): String
}
