package ru.pelraro.settings.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Shows settings dialogs. A dialog reports its result through Results.send; the result reaches the
 * listener given to show for the same request key.
 */
interface DialogProvider {

    fun show(dialog: DialogFragment, requestKey: DialogRequestKey, listener: DialogResultListener)

    data class DialogRequestKey(val code: Int, val key: String)

    interface DialogResultListener {
        fun onDialogResult(requestKey: DialogRequestKey, data: Bundle)
    }

    object Results {
        private const val ARG_REQUEST_CODE = "dialog_request_code"
        private const val ARG_REQUEST_KEY = "dialog_request_key"

        /**
         * Remembers the request key in the dialog's arguments, so send can hand it back.
         */
        fun attach(dialog: DialogFragment, requestKey: DialogRequestKey) {
            val arguments = dialog.arguments ?: Bundle()
            arguments.putInt(ARG_REQUEST_CODE, requestKey.code)
            arguments.putString(ARG_REQUEST_KEY, requestKey.key)
            dialog.arguments = arguments
        }

        /**
         * Passes data to the dialog's target fragment when that fragment listens for results;
         * a dialog shown without a request key or target sends nothing.
         */
        fun send(dialog: Fragment, data: Bundle) {
            val arguments = dialog.arguments ?: return
            val key = arguments.getString(ARG_REQUEST_KEY) ?: return
            @Suppress("DEPRECATION")
            val target = dialog.targetFragment
            if (target is DialogResultListener) {
                target.onDialogResult(DialogRequestKey(arguments.getInt(ARG_REQUEST_CODE), key), data)
            }
        }
    }
}
