/*
 * Fills a BaseDialog with a fixed image and text once its view exists, and empties its view cache
 * when that view is destroyed.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.fee.DrawableIds
import ru.pelraro.fee.IdRes
import ru.pelraro.fee.StringIds

internal class SuccessDialog : BaseDialog() {

    /**
     * This class only clears the map and never fills it.
     */
    private var cachedViews: HashMap<Int, View>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(IdRes.image).setImageResource(DrawableIds.secondaryDrawableId)
        view.findViewById<TextView>(IdRes.text).setText(StringIds.thirdStringId)
    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so cached view references do not outlive the destroyed
        // view.
        clearViewCache()
    }
}
