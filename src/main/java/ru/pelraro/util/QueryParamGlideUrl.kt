package ru.pelraro.util

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

/**
 * A Glide address that carries one more query value (such as an access token).
 */
class QueryParamGlideUrl(url: String, name: String, value: String) :
    GlideUrl(Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString())
