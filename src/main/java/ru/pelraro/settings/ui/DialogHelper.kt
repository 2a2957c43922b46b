package ru.pelraro.settings.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Shows dialogs over the given fragment, which receives their results and forwards them to
 * onDialogResult; each result goes to the listener that asked with the same request key.
 */
class DialogHelper(private val fragment: Fragment) : DialogProvider, DialogProvider.DialogResultListener {

    private val listeners = HashMap<DialogProvider.DialogRequestKey, DialogProvider.DialogResultListener>()

    override fun show(
        dialog: DialogFragment,
        requestKey: DialogProvider.DialogRequestKey,
        listener: DialogProvider.DialogResultListener
    ) {
        listeners[requestKey] = listener
        DialogProvider.Results.attach(dialog, requestKey)
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(fragment, requestKey.code)
        dialog.show(fragment.parentFragmentManager, requestKey.key)
    }

    override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) {
        listeners[requestKey]?.onDialogResult(requestKey, data)
    }
}
