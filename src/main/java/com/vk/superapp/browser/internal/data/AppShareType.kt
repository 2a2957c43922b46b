/*
 * Enumerates share targets, each carrying the string value it represents.
 */
package com.vk.superapp.browser.internal.data

internal enum class AppShareType(val value: String) {
    POST("post"),
    STORY("story"),
    MESSAGE("message"),
    QR("qr"),
    COPY_LINK("copy_link"),
    OTHER("other");
}
