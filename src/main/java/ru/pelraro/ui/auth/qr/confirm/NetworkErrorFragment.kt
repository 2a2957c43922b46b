/*
 * Popup for a failed QR request. It fills the QrPopupDialog title and description with the
 * authenticator error strings and hides the image, while the cancel button is left to the base
 * dialog.
 */
package ru.pelraro.ui.auth.qr.confirm

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.QrPopupDialog

class NetworkErrorFragment : QrPopupDialog() {

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.authenticator_error)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.authenticator_network_error)
    }

    override fun setImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    companion object {
        fun newInstance(): NetworkErrorFragment {
            return NetworkErrorFragment()
        }
    }
}
