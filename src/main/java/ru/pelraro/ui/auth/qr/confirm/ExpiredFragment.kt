/*
 * Popup for an expired QR code. It fills the shared QrPopupDialog layout with the expired title
 * and description, and it hides both the image and the cancel button.
 */
package ru.pelraro.ui.auth.qr.confirm

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.QrPopupDialog

class ExpiredFragment : QrPopupDialog() {

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_expired_title)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.qr_expired_description)
    }

    override fun setImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    /**
     * Unlike NetworkErrorFragment, this popup also hides the cancel button.
     */
    override fun hideCancelButton(button: Button) {
        button.visibility = View.GONE
    }

    companion object {
       /**
        * Sets no arguments, so the fragment can be recreated with its no-arg constructor.
        */
       fun newInstance(): ExpiredFragment {
            return ExpiredFragment()
        }
    }
}
