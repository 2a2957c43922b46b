/*
 * Shows a popup asking the user to confirm a QR-code web login for an account. It shows the login,
 * and when the configuration allows, the host of the target page and a domain warning. "Yes"
 * returns the login to the hosting activity with RESULT_OK and finishes it; "no" only dismisses.
 * Each step logs an analytics event tagged with the "step" argument. The arguments must hold
 * "account_login", "extra_page" and "step", because the getters use !! and throw when one is
 * missing.
 */
package ru.pelraro.ui.auth.qr.confirm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.ui.auth.qr.QrPopupDialog
import ru.pelraro.utils.Locator

class QrConfirmFragment : QrPopupDialog() {
    /**
     * The base class inflates this layout in super.onCreateView.
     */
    override val layoutId: Int get() {
        return R.layout.qr_confirm_popup
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast assumes the root of the inflated layout is a ViewGroup.
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        bindViews(view)
        return view
    }

    private fun bindViews(view: ViewGroup) {
        val email: TextView = view.findViewById(R.id.email)
        email.text = login
        if (configuration.qrAuthConfig.isWarningEnabled) {
            val targetPage: TextView = view.findViewById(R.id.target_page)
            targetPage.text = Uri.parse(page).host
            val extraSuffix: TextView = view.findViewById(R.id.extra_suffix)
            showDomainWarning(extraSuffix)
        } else {
            view.findViewById<View>(R.id.warning_container).visibility = View.GONE
        }
    }

    private fun showDomainWarning(view: TextView) {
        // The host must match "pelraro.ru" exactly, so a subdomain such as "e.pelraro.ru" also
        // gets the warning. When no warning applies, visibility stays as the layout sets it.
        if (Uri.parse(page).host != "pelraro.ru" && configuration.qrAuthConfig.isDomainWarningEnabled) {
            view.text = makeBoldPart(getString(R.string.qr_confirm_warning_domain), "pelraro.ru")
            view.visibility = View.VISIBLE
        }
    }

    private fun makeBoldPart(text: String, part: String): CharSequence {
        // If part is not in text, startIndex is -1 and the plain text comes back without a span.
        val startIndex = text.indexOf(part)
        val endIndex = startIndex + part.length
        if (startIndex == -1 || endIndex == -1) {
            return text
        }
        val spannable = SpannableString(text)
        // The bold span covers part.length characters from the match, so "pelraro.ru" makes 7
        // characters bold.
        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
        return spannable
    }

    override fun bindNextButton(button: Button) {
        // Logs the ok event and then dismisses. Dismissing also runs onDismiss, so the closed
        // event is logged after the ok event.
        button.setOnClickListener {
            analytics.qrWebLoginConfirmOk(step)
            dismissAllowingStateLoss()
            val intent = Intent().apply {
                putExtra("account_login", login)
            }
            // The safe calls mean a fragment that is not attached sets no result and finishes
            // nothing.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        button.text = getString(R.string.yes)
    }

    override fun hideCancelButton(button: Button) {
        // The "no" action logs cancel and dismisses, leaving the activity open with no result set.
        button.setOnClickListener {
            analytics.qrWebLoginConfirmCancel(step)
            dismissAllowingStateLoss()
        }
        button.text = getString(R.string.no)
    }

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_confirm_title)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.qr_confirm_warning)
    }

    override fun setImage(imageView: ImageView) {
        // Loads the avatar for the confirmed login into the popup image.
        imageLoader.loadAvatar(login).into(imageView, null, activity, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        analytics.qrWebLoginConfirmClosed(step)
        super.onDismiss(dialog)
    }

    override fun onPopupReady() {
        analytics.qrWebLoginConfirmShown(step)
    }

    /**
     * Read from the arguments on every access, with no caching; a missing key throws.
     */
    private val login: String
        get() = arguments!!.getString("account_login")!!

    private val page: String
        get() = arguments!!.getString("extra_page")!!

    private val step: String
        get() = arguments!!.getString("step")!!

    /**
     * Looked up again on each access from the current context or activity.
     */
    private val analytics: MailAppAnalytics
        get() = MailAppDependencies.analytics(context)

    private val imageLoader: ImageLoader2
        get() = Locator.from(activity).locate(ImageLoader2::class.java)

    private val configuration: Configuration
        get() = ConfigurationRepositoryImpl.from(context).configuration

    companion object {
        @JvmStatic
        fun create(extras: Bundle): QrConfirmFragment {
            val fragment = QrConfirmFragment()
            fragment.arguments = extras
            return fragment
        }
    }
}
