/*
 * Decides whether to offer the clipboard's current text as a suggestion on the new-mail screen and
 * follows that suggestion until it closes. onStart and clear call showSuggest, which runs config
 * and state checks, reads the clip through the view's item provider, classifies it as EMAIL or
 * TEXT, asks the view to show it, then starts an optional auto-hide timer on a main-thread
 * handler. The view reports apply and dismiss events through removeItem, copyItem, updateItem and
 * addItem. Each of these goes through onSuggestClosed, which clears suggestShowing, stores the
 * text in closedSuggests and cancels timers. The two bundle methods carry closedSuggests across
 * recreation, so a closed text is not offered again.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NewMailClipboardPresenterImpl")
class NewMailClipboardPresenterImpl(private val view: NewMailClipboardPresenter.ClipboardView,
                                    private val config: Configuration.NewMailClipboardConfig,
                                    private val analytics: MailAppAnalytics) : NewMailClipboardPresenter {

    enum class ContentType {

        TEXT, EMAIL;

        fun analyticsName(): String {
            return when (this) {
                TEXT -> "text"
                EMAIL -> "email"
            }
        }
    }

    companion object {
        private const val SAVED_STATE_CLOSED_SUGGESTS = "NewMailClipboardPresenterImpl_closed_suggests"
        private val log = Log.getLog(NewMailClipboardPresenterImpl::class.java)
    }

    /**
     * True from a shown suggest until any close event; while true, canShowSuggest refuses a second
     * suggest.
     */
    private var suggestShowing = false

    /**
     * Texts already applied or dismissed, which readClipboardText skips on an exact match; entries
     * are only ever added.
     */
    private val closedSuggests = ArrayList<String>()

    /**
     * Timers run on the main looper, so their callbacks touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Chooses where copyItem sends applied text: openLink when true, copyToClipboard when false.
     */
    private var textSuggestMode = true

    private fun cancelPendingCallbacks() {
        // A null token removes every callback and message posted to this handler, not only the
        // latest timer.
        handler.removeCallbacksAndMessages(null)
    }

    private fun detectSuggestType(text: String): ContentType {
        // Text the email validator accepts is EMAIL, and anything else, URLs included, is TEXT.
        return if (Authenticator.EmailValidator.isValid(text)) ContentType.EMAIL else ContentType.TEXT
    }

    private fun isSuggestEnabled(type: ContentType): Boolean = when (type) {
        ContentType.EMAIL -> config.isEmailSuggestEnabled
        ContentType.TEXT -> config.isTextSuggestEnabled
    }

    private fun isContentExpired(item: ClipboardItem): Boolean {
        // Age in whole seconds: a clip copied 90500 ms ago gives 90, which is still relevant while
        // contentRelevanceTime is above 90. A timestamp in the future gives a negative age and
        // counts as relevant.
        val elapsed = (System.currentTimeMillis() - item.timestamp) / 1000
        return if (elapsed < config.contentRelevanceTime) {
            log.d("Content was copied $elapsed seconds ago and still relevant")
            false
        } else {
            log.d("Content was copied $elapsed seconds ago and expired already!")
            true
        }
    }

    private fun isInputTypeCompatible(): Boolean {
        try {
            val current: String? = view.defaultInputMethod
            log.d("User's default input type: $current")

            // With no input method id there is nothing to match.
            if (current.isNullOrBlank()) return false

            // Each configured pattern must match the whole id, not only part of it.
            return config.supportedKeyboards.any { it.matcher(current).matches() }
        } catch (e: Exception) {
            log.e("Failed to get default input type!", e)
            return false
        }
    }

    private fun canShowSuggest(type: ContentType): Boolean {
        // Checks run in order and stop at the first refusal, so the input method is read only when
        // the type is enabled and nothing is showing.
        return when {
            !isSuggestEnabled(type) -> {
                log.d("Suggest is disabled in config!")
                false
            }

            suggestShowing -> {
                log.d("Suggest is being showed already!")
                false
            }

            !isInputTypeCompatible() -> {
                log.d("Suggest is not compatible with current input type!")
                false
            }

            else -> true
        }
    }

    private fun isWebUrl(text: String): Boolean {
        // Surrounding whitespace is trimmed, and the rest must fully match Android's web URL
        // pattern.
        return Patterns.WEB_URL.matcher(text.trim()).matches()
    }

    private fun showSuggest(type: ContentType): Boolean {
        log.d("Request for showing suggest with type = $type!")

        if (!canShowSuggest(type)) {
            return false
        }

        log.d("Showing suggest is allowed! Checking for clip data...")

        // The clipboard is read only after every precondition has passed.
        val clipText: String? = readClipboardText()
        if (clipText.isNullOrBlank()) {
            return false
        }

        val realType: ContentType = detectSuggestType(clipText)
        // A mismatch just returns false; onStart then tries the other type.
        if (realType != type) {
            log.d("Requested suggest type differs from real type ($realType)!")
            return false
        }

        when (realType) {
            ContentType.EMAIL -> {
                log.d("Showing email suggest!")
                view.setItemText(clipText)
                analytics.onNewEmailClipboardSuggestShown(realType.analyticsName(), false)
            }

            ContentType.TEXT -> {
                log.d("Showing text suggest!")
                // Text mode is set before the snackbar shows, so applying it calls openLink unless
                // clear or onStop switch the mode off afterwards.
                textSuggestMode = true
                view.showItem(clipText)
                val isWebUrl = isWebUrl(clipText)
                analytics.onNewEmailClipboardSuggestShown(realType.analyticsName(), isWebUrl)
            }
        }

        // Runs only after the view was asked to show, so suggestShowing and the timer follow a
        // real display.
        onSuggestShown(realType, clipText)
        return true
    }

    private fun onSuggestClosed(text: String) {
        suggestShowing = false
        closedSuggests.add(text)
        // Cancelling here keeps an auto-hide timer from firing for a suggest that is already
        // closed.
        cancelPendingCallbacks()
    }

    private fun onSuggestShown(type: ContentType, text: String) {
        suggestShowing = true
        scheduleAutoDismiss(type, text)
    }

    /**
     * A time of zero or less disables auto-hide. Otherwise seconds become milliseconds, so 8 gives
     * an 8000 ms delay. On expiry the view is cleared and the close is reported with click=true,
     * whereas user dismissals pass false.
     */
    private fun scheduleAutoDismiss(type: ContentType, text: String) {
        when (type) {
            ContentType.EMAIL -> {
                val dismissTime: Int = config.emailSuggestAutoHideTime
                if (dismissTime > 0) {
                    handler.postDelayed({
                        view.showEmpty()
                        updateItem(text, true)
                    }, dismissTime * 1000L)
                }
            }

            ContentType.TEXT -> {
                val dismissTime: Int = config.textSuggestAutoHideTime
                if (dismissTime > 0) {
                    handler.postDelayed({
                        view.hideItems()
                        addItem(text, true)
                    }, dismissTime * 1000L)
                }
            }
        }
    }

    /**
     * Returns null for a missing clip, a device below API 26, an expired clip, blank text, or text
     * closed before, logging each case.
     */
    private fun readClipboardText(): String? {
        val item: ClipboardItem? = view.itemProvider.getItem()
        if (item == null) {
            log.d("Primary clip is null!")
            return null
        }

        // not supported by Android < O!
        if (!DeviceUtils.isOreoOrHigher()) {
            log.d("Suggests are not supported by Android < 8.0!")
            return null
        }

        if (isContentExpired(item)) {
            log.d("Content is expired already!")
            return null
        }

        val text: String? = item.text
        if (text.isNullOrBlank()) {
            log.d("Content is null or blank!")
            return null
        }

        // Matching is by exact string, so the same text with different whitespace counts as new.
        if (text in closedSuggests) {
            log.d("Suggest with such text has been closed before!")
            return null
        }

        return text
    }

    override fun restoreState(bundle: Bundle?) {
        // Puts closedSuggests into the bundle under SAVED_STATE_CLOSED_SUGGESTS; a null bundle is
        // skipped.
        bundle?.putStringArrayList(SAVED_STATE_CLOSED_SUGGESTS, closedSuggests)
    }

    override fun saveState(bundle: Bundle?) {
        // Reads the list stored under that key and appends it to the current entries.
        val restoredLinks: ArrayList<String>? = bundle?.getStringArrayList(SAVED_STATE_CLOSED_SUGGESTS)
        if (!restoredLinks.isNullOrEmpty()) {
            closedSuggests.addAll(restoredLinks)
        }
    }

    /**
     * Reports a dismissed text suggest; click is true when the auto-hide timer closed it.
     */
    override fun addItem(textInSuggest: String, click: Boolean) {
        log.d("Text suggest has been dismissed!")
        onSuggestClosed(textInSuggest)
        val isWebUrl = isWebUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(ContentType.TEXT.analyticsName(), isWebUrl, click)
    }

    /**
     * Shows a text suggest if allowed, then switches text mode off whether or not one was shown.
     */
    override fun clear() {
        showSuggest(ContentType.TEXT)
        textSuggestMode = false
    }

    /**
     * Applies an email suggest by passing it to copyToClipboard.
     */
    override fun removeItem(textInSuggest: String) {
        log.d("Email suggest has been applied!")
        view.copyToClipboard(textInSuggest)
        onSuggestClosed(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(ContentType.EMAIL.analyticsName(), false)
    }

    /**
     * Where the text goes depends on textSuggestMode at the moment of applying, not at the moment
     * of showing.
     */
    override fun copyItem(textInSuggest: String) {
        log.d("Text suggest has been applied!")
        if (textSuggestMode)
            view.openLink(textInSuggest)
        else
            view.copyToClipboard(textInSuggest)
        onSuggestClosed(textInSuggest)
        val isWebUrl = isWebUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(ContentType.TEXT.analyticsName(), isWebUrl)
    }

    override fun updateItem(textInSuggest: String, click: Boolean) {
        log.d("Email suggest has been dismissed!")
        onSuggestClosed(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(ContentType.EMAIL.analyticsName(), false, click)
    }

    override fun onStart() {
        // At most one suggest starts per call, because the text type is tried only when the email
        // one was not shown.
        if (showSuggest(ContentType.EMAIL)) return
        showSuggest(ContentType.TEXT)
    }

    override fun onStop() {
        textSuggestMode = false
    }

    override fun onDestroy() {
        // Stops pending auto-hide timers so none fire after the screen is gone.
        cancelPendingCallbacks()
    }

}
