/*
 * Popup shown when QR login has no usable account. It sets a title, a logo image and a close
 * button that dismisses the dialog. The description joins the explanatory text and a read-more
 * link on a new line. The link opens the help URL from the remote QR config and logs an analytics
 * event when tapped.
 */
package ru.pelraro.ui.auth.qr.confirm

import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.qr.QrPopupDialog
import ru.pelraro.util.span.SpanUtils

class NoAccountsFragment : QrPopupDialog() {

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_no_accounts_title)
    }

    override fun bindNextButton(button: Button) {
        // dismissAllowingStateLoss avoids an IllegalStateException if the tap lands after the host
        // has saved its state.
        button.setOnClickListener { dismissAllowingStateLoss() }
        button.text = getString(R.string.qr_no_accounts_close)
    }

    override fun setDescription(description: TextView) {
        val descriptionStringRes = R.string.qr_no_accounts_description
        val readMoreStringRes = R.string.read_more
        val context = description.context
        val configuration = ConfigurationRepository.from(context).configuration
        val qrAuthConfig = configuration.qrAuthConfig

        description.text = TextUtils.concat(getString(descriptionStringRes), System.lineSeparator(),
                SpanUtils.createLink(getString(readMoreStringRes), Uri.parse(qrAuthConfig.helpUrl), context) {
                    MailAppDependencies.analytics(this@NoAccountsFragment.context).qrWebLoginNoAccountsPopupLearnMoreClicked()
                })

        // Without LinkMovementMethod the clickable span in the text would not respond to taps.
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setImage(imageView: ImageView) {
        // The activity theme resolves any theme attributes in the drawable; with no activity, null
        // is passed.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.mail_logo, activity?.theme))
    }

    companion object {
        fun newInstance(): NoAccountsFragment {
            return NoAccountsFragment()
        }
    }
}
