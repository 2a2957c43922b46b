/*
 * Shows an error dialog that cannot be cancelled, with an HTML message that embeds the link color.
 * The hosting activity must implement ErrorDialogCallback; onAttach checks this and stores the
 * activity as the callback. onCreateDialog then wires the positive button to onContinue and the
 * negative button to finishing the activity.
 */
package ru.pelraro.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned

import androidx.fragment.app.DialogFragment

import com.my.mail.R

import ru.pelraro.utils.ColorUtils
import ru.pelraro.ui.bottomsheet2.AppAlertDialog

class ErrorDialogFragment : DialogFragment() {

    private lateinit var callback: ErrorDialogCallback

    init {
        // Back presses and outside touches cannot dismiss it, so the user must pick one of the two
        // buttons.
        isCancelable = false
    }

    interface ErrorDialogCallback {

        fun onContinue()

    }

    private fun toSpanned(string: String): Spanned {
        // The two-argument fromHtml exists only from API 24; older versions use the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking at attach time sets callback before onCreateDialog builds any button that calls
        // it.
        if (context !is ErrorDialogCallback) {
            throw IllegalStateException("Activity must implement callback interface!")
        } else {
            callback = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AppAlertDialog.Builder(activity)

        builder.setTitle(getString(R.string.error))
        // The link color string is a format argument, so the resource text decides where it lands
        // in the HTML.
        val message = getString(R.string.error_no_profiles_message, ColorUtils.getColorString(activity!!, R.color.link))
        builder.setMessage(toSpanned(message))
        builder.setPositiveButton(getString(R.string.dialog_continue)) { dialog, i ->
            callback.onContinue()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, i ->
            activity?.finish()
        }
        val dialog = builder._create()
        return dialog.dialog
    }

}
