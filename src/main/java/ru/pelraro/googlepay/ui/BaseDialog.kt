package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.my.mail.R

/**
 * Dialog of the payment flow: an image, a message and the pay service's mark, which subclasses
 * fill in.
 */
abstract class BaseDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.googlepay_base_dialog, container, false)

    /**
     * Drops views a subclass keeps; called when the view is destroyed.
     */
    open fun clearViewCache() {}
}
