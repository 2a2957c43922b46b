/*
 * Leaves the passed Uri builder untouched, so no extra query parameters are added.
 */
package ru.pelraro.params

import android.net.Uri

class NoOpParamsAppender : AppConfigProvider {
    override fun addParams(url: Uri.Builder) {
        // NO_OP
    }
}
