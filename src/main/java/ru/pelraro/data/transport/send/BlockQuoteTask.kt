/*
 * Decides whether an outgoing message gets a block quote, and builds it as a Callable. call first
 * checks an editor condition for the profile's login. It then requires the HTML body to reach the
 * configured byte limit, a non-stub HTML body factory and a non-empty source message id. When all
 * of these hold, the factory renders a body around a fixed placeholder. Only if that placeholder
 * appears in the output does the task return the message-id JSON with the rendered HTML; every
 * other path returns null.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.FragmentDetachEvent
import ru.pelraro.logic.content.LinkedMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.utils.Locator
import java.nio.charset.Charset
import java.util.concurrent.Callable

class BlockQuoteTask(private val mContext: Context,
                     private val mProfile: MailboxProfile,
                     private val mParameters: FragmentDetachEvent) : Callable<BlockQuoteContainer?> {

    /**
     * Produces {"message_id": id}. If JSONObject rejects the put, it returns null, which leaves
     * the container's quote field null.
     */
    private fun createMessageIdJson(messageId: String): String? {
        return try {
            JSONObject().put("message_id", messageId).toString()
        } catch (e: JSONException) {
            null
        }
    }

    private fun isBodyWithinLimit(context: Context, parameters: FragmentDetachEvent): Boolean {
        val repository = Locator.from(context).locate(ConfigurationRepository::class.java)
        val configuration: Configuration = repository.configuration
        // The limit is stored in kilobytes, so 256 becomes 262144 bytes. Multiplying by 1024L
        // keeps the product a Long.
        val bodySizeLimitBytes = configuration.maxBodySizeKb * 1024L
        // Size is counted in UTF-8 bytes, not characters, so 100 Cyrillic letters count as 200
        // bytes.
        val blockQuoteSize = parameters.messageBodyHtml.toByteArray(Charset.forName("UTF-8")).size
        // The comparison is strict: a body exactly at the limit counts as outside it and therefore
        // qualifies for a quote in call.
        return blockQuoteSize < bodySizeLimitBytes
    }

    /**
     * Renders the full HTML from the plain text, login, locale and linked message fields. The
     * literal placeholder is passed as the linked body so call can check whether the factory
     * embedded it.
     */
    private fun buildBodyHtml(htmlBodyFactory: HtmlBodyFactory): String {
        val resources = mContext.resources
        val locale = resources.configuration.locale
        return htmlBodyFactory.getBodyHtml(mContext,
                HtmlBodyFactory.PlainBodyText.from(mParameters.messageBodyPlain),
                mParameters.login,
                locale,
                LinkedMessageParams(mParameters.linkedFromFull,
                        mParameters.linkedFrom,
                        mParameters.linkedTo,
                        mParameters.linkedCc,
                        mParameters.linkedBcc,
                        mParameters.linkedSubject,
                        mParameters.sendingModeMessageId,
                        "__BODY_HTML_PLACEHOLDER__",
                        mParameters.messageBodyPlain, mParameters.linkedDate, mParameters.isHasInlineAttaches),
                HtmlBodyFactory.AttachmentInfo.from(mParameters.linkedAttachMetadata), true)
    }

    @Throws(Exception::class)
    override fun call(): BlockQuoteContainer? {
        // isDirty is true when runWithParamsForLogin reports false for EDITOR_OPTION on this
        // profile's login. A dirty result skips the quote entirely.
        val isDirty = !CommonDataManager.from(mContext).runWithParamsForLogin(mProfile.login, ConditionChecker.EDITOR_OPTION, mContext)
        // A block quote is only built when the HTML body is not below the configured size limit
        if (!isDirty && !isBodyWithinLimit(mContext, mParameters)) {
            // Resolves the factory named by the event. STUB is rejected on the next line, so it
            // never renders anything.
            val type = HtmlBodyFactory.get(mParameters.htmlBodyFactory)
            // TextUtils.isEmpty covers both null and empty ids, and either one ends in a null
            // result.
            if (type !== HtmlBodyFactory.STUB && !TextUtils.isEmpty(mParameters.sendingModeMessageId)) {
                val html = buildBodyHtml(type)
                // If the rendered HTML lacks the placeholder, null is returned instead of a quote.
                if (html.contains("__BODY_HTML_PLACEHOLDER__")) {
                    // createMessageIdJson can still return null here, which gives a container with
                    // a null quote but non-null HTML.
                    return BlockQuoteContainer(createMessageIdJson(mParameters.sendingModeMessageId), html)
                }
            }
            return null
        }
        // Reached when the editor check marks the state dirty or the body is below the byte limit.
        return null
    }
}
