/*
 * Turns text with URL spans, or with HTML anchor tags, into clickable spans that pass the link URL
 * to urlClickListener, then shows it in the attached TextView. onAttachView must come first, since
 * setText does nothing otherwise. onDetachView clears and removes the spans, so the old text can
 * no longer call back.
 */
package com.vk.auth.terms

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

internal class TermsTextController(
    private val underlineLinks: Boolean = true,
    @ColorInt private val linksColor: Int = Color.TRANSPARENT,
    private val urlClickListener: (String) -> Unit
) {

    private var textView: TextView? = null

    /**
     * Only LinkSpannable spans are touched. Their action is nulled first, so a span still held
     * elsewhere cannot reach the listener. Text that is not Spannable is left alone.
     */
    private fun removeLinkSpans(old: CharSequence?) {
        if (old is Spannable) {
            val spans = old.getSpans(0, old.length, LinkSpannable::class.java)
            for (span in spans) {
                span.setAction(null)
                old.removeSpan(span)
            }
        }
    }

    fun onAttachView(termsTextView: TextView) {
        // ClickableSpan.onClick is only called for taps when the TextView uses LinkMovementMethod.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.linksClickable = true
        textView = termsTextView
    }

    fun onDetachView() {
        removeLinkSpans(textView?.text)
        textView = null
    }

    fun setText(textWithUrlTags: String) {
        // Html.fromHtml turns anchor tags into URLSpan; copying into a SpannableString gives a
        // mutable text for the overload below.
        setText(Html.fromHtml(textWithUrlTags).let(::SpannableString))
    }

    /**
     * The passed Spannable is modified in place.
     */
    fun setText(textWithUrlSpans: Spannable) {
        textView?.let {
            removeLinkSpans(it.text)

            val spans = textWithUrlSpans.getSpans(0, textWithUrlSpans.length, URLSpan::class.java)

            // Replace plain URL spans with clickable spans that report the URL to the listener
            for (span in spans) {
                val start = textWithUrlSpans.getSpanStart(span)
                val end = textWithUrlSpans.getSpanEnd(span)
                val flags = 0

                // The URLSpan is removed so that only the LinkSpannable handles the tap; otherwise
                // URLSpan's own click would try to open the URL.
                textWithUrlSpans.removeSpan(span)

                textWithUrlSpans.setSpan(
                    LinkSpannable(underlineLinks, linksColor) { span.url?.let { url -> urlClickListener(url) } },
                    start, end, flags
                )
            }

            it.text = textWithUrlSpans
        }
    }

    private class LinkSpannable(
        private val underLineText: Boolean,
        private val linksColor: Int,
        private var action: (() -> Unit)?
    ) : ClickableSpan() {

        fun setAction(action: (() -> Unit)?) {
            this.action = action
        }

        override fun onClick(widget: View) {
            action?.invoke()
        }

        /**
         * Underline follows the flag. TRANSPARENT means the paint's default link colour is kept,
         * so a fully transparent link colour cannot be chosen.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underLineText
            if (linksColor != Color.TRANSPARENT) {
                ds.color = linksColor
            }
        }
    }
}
