package ru.pelraro.util.span

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString

object SpanUtils {

    /**
     * The whole text as a link to the uri; a click opens it and then runs onClick.
     */
    @JvmStatic
    fun createLink(text: String, uri: Uri, context: Context, onClick: () -> Unit): CharSequence {
        val link = SpannableString(text)
        link.setSpan(OpenUrlSpan(context, uri.toString()) { onClick() }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }
}
