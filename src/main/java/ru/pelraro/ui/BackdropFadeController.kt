/*
 * Drives a FadableLayout found by id in the activity through the BackdropHost calls: setAlpha
 * stores a value, turns it into a fade height and shows the fade, while clear hides it.
 */
package ru.pelraro.ui

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

import ru.pelraro.ui.backdrop.BackdropHost
import ru.pelraro.uikit.view.FadableLayout

open class BackdropFadeController(
        private val activity: Activity,
        @IdRes private val layoutId: Int,
        private val top: Int,
        private val height: Int) : BackdropHost {
    private var fadableLayout: FadableLayout? = null
    /**
     * Starts as the platform status bar height in pixels, and setAlpha overwrites it; getWidth
     * returns it truncated to Int.
     */
    private var alpha: Float

    override fun getWidth() = alpha.toInt()

    init {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        this.alpha = activity.resources.getDimensionPixelSize(resourceId).toFloat()
    }

    override fun getTop() = top

    override fun getHeight() = height

    override fun getAlpha(): Float {
        // Example: a stored value of 10 gives 28, which setAlpha truncates to a fade height of 28.
        return alpha * 2.8f
    }

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
        val layout = getView()
        layout?.setFadeHeight(getAlpha().toInt())
        layout?.showFade()
    }

    override fun clear() {
        getView()?.hideFade()
    }

    override fun getView(): FadableLayout? {
        // The view is cached only once found, so a null lookup is retried on the next call.
        if (fadableLayout == null) {
            fadableLayout = activity.findViewById<View>(layoutId) as FadableLayout?
        }
        return fadableLayout
    }
}
