/*
 * Decides whether a uri belongs to it and handles a uri.
 */
package ru.pelraro.portal.app.adapter.r

import android.net.Uri

interface UriMatcher {
    fun matches(uri: Uri): Boolean

    fun handleUri(uri: Uri)
}
