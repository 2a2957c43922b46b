package ru.pelraro.uikit.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ListAdapter
import android.widget.ListView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

/**
 * The app's alert dialog: the platform-compatible alert dialog, built with its views at once so
 * that its list can be set up before it is shown.
 */
class AlertDialog private constructor(val dialog: androidx.appcompat.app.AlertDialog) {

    val listView: ListView
        get() = dialog.listView

    class Builder(context: Context, @StyleRes themeRes: Int) {

        private val builder = androidx.appcompat.app.AlertDialog.Builder(context, themeRes)

        fun setTitle(@StringRes title: Int): Builder = apply { builder.setTitle(title) }

        fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener?): Builder =
            apply { builder.setAdapter(adapter, listener) }

        fun setCancelable(cancelable: Boolean): Builder = apply { builder.setCancelable(cancelable) }

        fun setNegativeButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?): Builder =
            apply { builder.setNegativeButton(text, listener) }

        fun create(): AlertDialog {
            val dialog = builder.create()
            // Builds the dialog's views now, so its list view exists before show().
            dialog.create()
            return AlertDialog(dialog)
        }
    }
}
