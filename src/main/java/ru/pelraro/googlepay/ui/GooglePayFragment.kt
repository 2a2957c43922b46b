/*
 * A dialog built on BaseDialog that, after the base view setup, puts an icon and a helper text
 * into views looked up through the shared id holders.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.fee.DrawableIds
import ru.pelraro.fee.StringIds
import ru.pelraro.fee.ViewIds

class GooglePayFragment : BaseDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the base dialog finishes its own view setup before the icon and text are
        // set.
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.iconGooglePay).setImageResource(DrawableIds.primaryDrawableId)
        view.findViewById<TextView>(ViewIds.helperText).setText(StringIds.secondStringId)
    }
}
