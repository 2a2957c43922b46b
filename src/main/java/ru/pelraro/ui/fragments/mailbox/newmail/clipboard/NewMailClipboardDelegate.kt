/*
 * Bridges the new-mail screen and the clipboard presenter: it builds a
 * NewMailClipboardPresenterImpl in init and forwards the host's lifecycle calls to it, while
 * drawing whatever the presenter asks for. An email suggestion is an inflated TextView pinned to
 * the bottom of rootContainer and tracked in suggestView, while a text suggestion is an indefinite
 * snackbar tracked in snackbarParams. Taps, swipes and snackbar dismissals go back to the
 * presenter, and applied text leaves through ClipboardCallback. Each tracked reference is nulled
 * when its view goes away, so a later hide call finds nothing to remove.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarCallback
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.uikit.utils.DismissTouchListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NewMailClipboardDelegate")
class NewMailClipboardDelegate(private val snackbarHolder: SnackbarController,
                               private val context: Context,
                               private val callback: ClipboardCallback,
                               private val rootContainer: RelativeLayout,
                               savedInstanceState: Bundle?)
    : NewMailClipboardPresenter.ClipboardView {

    /**
     * Receives the suggestion text the user chose to apply; copyToClipboard routes to
     * applyToRecipient and openLink routes to applyToBody.
     */
    interface ClipboardCallback {

        fun applyToRecipient(text: String)

        fun applyToBody(text: String)
    }

    private val presenter: NewMailClipboardPresenter

    /**
     * The suggestion view currently added to rootContainer, or null; showEmpty and the view's own
     * listeners remove it and null this field.
     */
    private var suggestView: View? = null

    /**
     * Params of the text snackbar this delegate queued, kept so hideItems dismisses exactly that
     * snackbar.
     */
    private var snackbarParams: SnackbarParams? = null

    init {
        val config: Configuration = ConfigurationRepository.from(context).configuration
        val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
        // The presenter gets this delegate as its view, so its calls can come straight back into
        // this object.
        presenter = NewMailClipboardPresenterImpl(this, config.newMailClipboardConfig, analytics)
        // presenter.saveState reads the closed-suggestion list out of the bundle, so texts closed
        // before recreation are not offered again; a null bundle adds nothing.
        presenter.saveState(savedInstanceState)
    }

    private fun inflateSuggestView(): TextView {
        val view: TextView = LayoutInflater.from(context).inflate(R.layout.clipboard_email_item, rootContainer, false) as TextView
        // Copies the layout params the inflated item already has; only when it has none does it
        // fall back to wrap-content width and the suggest height dimension.
        val params: RelativeLayout.LayoutParams = if (view.layoutParams != null) {
            RelativeLayout.LayoutParams(view.layoutParams)
        } else {
            val height: Int = context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_height)
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        }

        val marginBottom: Int = context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_bottom)

        val marginHorizontal: Int = context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_horizontal)

        // Margins sit at the sides and bottom only, and the two rules pin the view to the bottom
        // centre of rootContainer.
        params.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        view.layoutParams = params
        return view
    }

    /**
     * A new SystemClipboardSource is created each time the presenter asks.
     */
    override fun getItemProvider(): ClipboardItemProvider = SystemClipboardSource(context)

    /**
     * The presenter matches this input method id against its configured keyboard patterns.
     */
    override fun getDefaultInputMethod(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

    @SuppressLint("ClickableViewAccessibility")
    override fun setItemText(email: String) {
        // A new view is added on each call; the presenter's suggestShowing flag stops a second
        // email suggest from being requested while one is open.
        val view = inflateSuggestView()
        view.text = email
        // A middle ellipsis keeps both ends of a long address visible.
        view.ellipsize = TextUtils.TruncateAt.MIDDLE
        // A tap applies the email: presenter.removeItem sends it to copyToClipboard and records it
        // as closed, then the view is detached.
        view.setOnClickListener {
            presenter.removeItem(email)
            rootContainer.removeView(view)
            suggestView = null
        }
        // A swipe dismissal reports updateItem with click=false, which also records the text as
        // closed.
        view.setOnTouchListener(DismissTouchListener(context, object : DismissTouchListener.DismissCallback {
            override fun onDismiss() {
                presenter.updateItem(email, false)
                rootContainer.removeView(view)
                suggestView = null
            }

        }))
        rootContainer.addView(view)
        suggestView = view
    }

    override fun showEmpty() {
        val currentView = suggestView
        if (currentView != null) {
            rootContainer.removeView(currentView)
        }
        suggestView = null
    }

    override fun hideItems() {
        val currentParams = snackbarParams
        if (currentParams != null) {
            snackbarHolder.dismiss2(currentParams)
        }
        snackbarParams = null
    }

    override fun showItem(text: String) {
        val shortText: String = context.getString(R.string.paste_from_clipboard)
        // The action applies the text through presenter.copyItem, while onDismissed reports
        // addItem with click=false; both clear snackbarParams.
        val params = SnackbarParams().apply {
            setMessage(text)
            setAction(shortText) {
                presenter.copyItem(text)
                snackbarParams = null
            }
            // With an indefinite duration, only the user, the action or the presenter's auto-hide
            // timer closes it.
            setIndefiniteDuration()
            setSwipeToDismiss()
            setCallback(object : SnackbarCallback() {

                override fun onDismissed() {
                    presenter.addItem(text, false)
                    snackbarParams = null
                }

            })
        }
        snackbarHolder.enqueue(params)
        // Stored after enqueue so hideItems can dismiss this snackbar.
        snackbarParams = params
    }

    override fun copyToClipboard(text: String) {
        callback.applyToRecipient(text)
    }

    override fun openLink(text: String) {
        callback.applyToBody(text)
    }

    /**
     * presenter.clear tries a text suggest and then turns text mode off, so applying that suggest
     * goes to applyToRecipient.
     */
    fun requestTextSuggest() {
        presenter.clear()
    }

    /**
     * Tries an email suggest first, and a text suggest only if no email one was shown.
     */
    fun requestSuggest() {
        presenter.onStart()
    }

    /**
     * Turns text mode off, so a text suggest applied later goes to applyToRecipient instead of
     * applyToBody.
     */
    fun resetTextMode() {
        presenter.onStop()
    }

    /**
     * Cancels pending auto-hide timers; views already shown stay in place.
     */
    fun destroy() {
        presenter.onDestroy()
    }

    /**
     * presenter.restoreState writes the closed-suggestion list into outState; a null bundle is
     * skipped.
     */
    fun saveState(outState: Bundle?) {
        presenter.restoreState(outState)
    }

}
