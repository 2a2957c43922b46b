/*
 * Declares proxy support: a presence check, a nullable per-URL proxy lookup and an optional ajax
 * injector.
 */
package com.vk.superapp.bridges

import android.net.Uri
import com.vk.superapp.bridges.dto.WebProxyInfo
import com.vk.superapp.bridges.js.proxy.JsAjaxInjector

interface SuperappProxyBridge {
    fun hasProxy(): Boolean

    fun resolveProxy(url: Uri): WebProxyInfo?

    fun ajaxInjector(): JsAjaxInjector?
}
