package ru.pelraro.portal.kit.backdrop

import android.app.Activity

import ru.pelraro.ui.backdrop.BackdropHost
import ru.pelraro.uikit.view.FadableLayout

class BackdropHeader(private val activity: Activity,
                     private val layoutId: Int,
                     override val top: Int,
                     override val height: Int) : BackdropHost {
    private var layout: FadableLayout? = null
    /**
     * Starts at the system status bar height in pixels. If that platform dimen is absent,
     * getIdentifier returns 0 and the lookup throws.
     */
    private var offset: Float = activity.resources.getDimensionPixelSize(
            activity.resources.getIdentifier("status_bar_height", "dimen", "android"))
            .toFloat()

    override val width: Int
        get() = offset.toInt()
    /**
     * The getter scales the stored offset. Setting 10 gives a fade distance of 28.
     */
    override var alpha: Float
        get() = offset * 2.8f
        set(value) {
            offset = value
            getView()?.run {
                setFadeDistance(this@BackdropHeader.alpha.toInt())
                applyFade()
            }
        }

    override fun getView(): FadableLayout? {
        // A missing view leaves layout null, so the lookup is retried on the next call.
        if (layout == null) {
            layout = activity.findViewById(layoutId)
        }
        return layout
    }

    override fun clear() {
        getView()?.clearFade()
    }
}
