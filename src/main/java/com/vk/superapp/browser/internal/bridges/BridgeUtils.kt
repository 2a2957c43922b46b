/*
 * Percent-encodes values for URLs. URLEncoder turns "a b&c" into "a+b%26c", so spaces become plus
 * signs.
 */
package com.vk.superapp.browser.internal.bridges

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal object BridgeUtils {

    /**
     * Percent-encodes a query value as UTF-8.
     */
    @Throws(UnsupportedEncodingException::class)
    fun encodeForUrl(value: String): String = URLEncoder.encode(value, "UTF-8")
}
