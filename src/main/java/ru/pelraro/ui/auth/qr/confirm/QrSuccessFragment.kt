/*
 * Shows the popup displayed after a successful QR login, with a success title, an image and a
 * description that names the account. newInstance stores the login under "account_login", and
 * setDescription formats that login into the description string.
 */
package ru.pelraro.ui.auth.qr.confirm

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.QrPopupDialog

class QrSuccessFragment : QrPopupDialog() {

    companion object {
        fun newInstance(login: String): QrSuccessFragment {
            val fragment = QrSuccessFragment()
            val args = Bundle()
            args.putString("account_login", login)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun setDescription(description: TextView) {
        // Uses the same "account_login" key that newInstance writes; a fragment with no arguments
        // throws here.
        description.text = getString(R.string.qr_success_description,
            arguments!!.getString("account_login"))
    }

    override fun setImage(imageView: ImageView) {
        // Loads the drawable with the activity's theme, which is null when the fragment is
        // detached.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.qr_login_success, activity?.theme))
    }

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_success_title)
    }
}
