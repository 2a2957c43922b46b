/*
 * Decides from the configured DKIM warning mode and a message's DKIM result whether an
 * unverified-sender notice is needed, and puts that notice at the top of a container. A caller
 * checks shouldShowWarning, can use hasWarningView to avoid adding a second header, then calls
 * addWarningHeader, which inflates the header and fills it with text from buildWarningMessage.
 * When a more-info URL is configured, the text ends with a read-more link that opens that URL in a
 * custom tab.
 */
package ru.pelraro.ui.dkim

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener

@LogConfig(logLevel = Level.D, logTag = "DkimDelegate")
class DkimWarningDelegate(private val context: Context, private val config: Configuration) {

    companion object {
        private val log = Log.getLog(DkimWarningDelegate::class.java)
    }

    /**
     * FAIL_ONLY warns only on FAIL. NOT_PASS warns on any non-null result other than PASS. Any
     * other mode returns false. A null result never warns. Example: with NOT_PASS, a result that
     * is neither PASS nor null gives true, while with FAIL_ONLY the same result gives false unless
     * it is FAIL.
     */
    fun shouldShowWarning(dkim: MailMessageContent.Dkim?): Boolean {
        val showFailMessage = config.dkimWarning == Configuration.DKIMWarning.FAIL_ONLY &&
                dkim == MailMessageContent.Dkim.FAIL
        val showNotPassMessage = config.dkimWarning == Configuration.DKIMWarning.NOT_PASS &&
                dkim != null &&
                dkim != MailMessageContent.Dkim.PASS
        return showFailMessage || showNotPassMessage
    }

    /**
     * findViewById also searches descendants, so this finds the warning_message view inside a
     * header added earlier.
     */
    fun hasWarningView(containerView: ViewGroup): Boolean {
        return containerView.findViewById<View>(R.id.warning_message) != null
    }

    fun addWarningHeader(layoutInflater: LayoutInflater, containerView: ViewGroup) {
        // attachToRoot is false so that the header can then be added explicitly at index 0, above
        // the existing children.
        val headerView = layoutInflater.inflate(R.layout.notice_header, containerView, false) as ViewGroup
        val warningText = headerView.findViewById<TextView>(R.id.warning_message)
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan and the
        // read-more link would not respond.
        warningText.movementMethod = LinkMovementMethod.getInstance()
        warningText.setText(buildWarningMessage(), TextView.BufferType.SPANNABLE)
        containerView.addView(headerView, 0)
    }

    private fun buildWarningMessage(): CharSequence {
        val message = context.getString(R.string.unverified_sender_warning)
        // An empty URL gives the plain message with no link.
        if (TextUtils.isEmpty(config.defaultDkimMoreUrl)) {
            return message
        }
        val clickableMessage = context.getString(
            R.string.read_more
        )
        val clickableSpan = SpannableString(clickableMessage)
        clickableSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)),
            0,
            clickableMessage.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val span = LearnMoreSpan()
        clickableSpan.setSpan(span, 0, clickableMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Two spaces separate the message from the link, and concat keeps the spans of the
        // clickable part.
        return TextUtils.concat(message, "  ", clickableSpan)
    }

    private inner class LearnMoreSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            log.d("There was a click on the link to learn more about dkim")
            val url: String = config.defaultDkimMoreUrl
            CustomTabOpener(url).open(context)
        }

        /**
         * This does not call super, so the default underline is dropped and the colour comes from
         * the ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
