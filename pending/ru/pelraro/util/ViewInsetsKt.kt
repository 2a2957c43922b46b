package ru.pelraro.util

import android.view.View
import ru.pelraro.utils.Insets

/**
 * Passes the insets on unchanged to the ru.pelraro.utils version.
 */
fun applyInsets(view: View, vararg insets: Insets) {
    ru.pelraro.utils.applyInsets(view, *insets)
}
