/*
 * Matches a URI when its authority equals the handler's name exactly, case-sensitively.
 */
package ru.pelraro.portal.app.adapter.r

import android.net.Uri

abstract class UriHandler : UriMatcher {
    protected abstract fun getAuthorityName(): String
    override fun matches(uri: Uri): Boolean {
        return getAuthorityName().equals(uri.authority)
    }
}
