package ru.pelraro.web.utils

import android.net.Uri

/**
 * This uri with the query parameters of [params] added after its own.
 */
fun Uri.append(params: Uri): Uri {
    val builder = buildUpon()
    for (name in params.queryParameterNames) {
        for (value in params.getQueryParameters(name)) {
            builder.appendQueryParameter(name, value)
        }
    }
    return builder.build()
}
