/*
 * Shows a single-choice dialog for a string preference, preselecting the item that matches the
 * value in the default SharedPreferences and handing the chosen value back through
 * DialogProvider.Results. All setup lives in the fragment arguments, built by the secondary
 * constructor, so the getters still work when the fragment is recreated through the no-argument
 * constructor.
 */
package ru.pelraro.settings.choice

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ru.pelraro.settings.R
import ru.pelraro.settings.ui.DialogProvider

internal class ChoiceDialogFragment(): DialogFragment() {

    constructor(titleRes: Int, entriesRes: Int, valuesRes: Int, prefName: String, defValue: String) : this() {
        arguments = bundleOf("title_res" to titleRes, "entries_res" to entriesRes, "values_res" to valuesRes,
            "pref_name" to prefName, "def_value" to defValue)
    }

    private val titleRes get() = requireArguments().getInt("title_res")
    private val entriesRes get() = requireArguments().getInt("entries_res")
    private val valuesRes get() = requireArguments().getInt("values_res")
    private val prefName get() = requireArguments().getString("pref_name")
    private val defValue get() = requireArguments().getString("def_value")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = this.context!!

        val builder = AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setNegativeButton(R.string.cancel, DismissClickListener)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val preference = sharedPreferences.getString(prefName, defValue)

        val values = context.resources.getStringArray(valuesRes)
        // indexOf gives -1 when the stored value is not in the values array, which leaves no item
        // checked.
        val checkedItem = values.indexOf(preference)

        // chosenValue is a position in the entries list and is used to index values, so the
        // entries and values arrays must line up item by item.
        builder.setSingleChoiceItems(entriesRes, checkedItem) { dialog, chosenValue ->
            val resultBundle = Bundle()
            // The listener reads the result back under the key "value".
            resultBundle.putString("value", values[chosenValue])
            dialog.dismiss()

            DialogProvider.Results.send(this, resultBundle)
        }

        return builder.create()
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

}
