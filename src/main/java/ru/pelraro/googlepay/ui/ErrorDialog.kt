package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.fee.IdRes

/**
 * Tells the user the payment failed, on top of BaseDialog's layout.
 */
internal class ErrorDialog : BaseDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(IdRes.text).setText(R.string.googlepay_payment_error)
    }
}
