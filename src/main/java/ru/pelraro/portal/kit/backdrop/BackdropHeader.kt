package ru.pelraro.portal.kit.backdrop

import android.app.Activity

import ru.pelraro.ui.backdrop.BackdropHost
import ru.pelraro.ui.view.FadableLayout

class BackdropHeader(private val activity: Activity,
                     private val layoutId: Int,
                     private val top: Int,
                     private val height: Int) : BackdropHost {
    private var layout: FadableLayout? = null
    /**
     * Starts at the system status bar height in pixels. If that platform dimen is absent,
     * getIdentifier returns 0 and the lookup throws.
     */
    private var offset: Float = activity.resources.getDimensionPixelSize(
            activity.resources.getIdentifier("status_bar_height", "dimen", "android"))
            .toFloat()

    override fun getTop(): Int = top

    override fun getHeight(): Int = height

    override fun getWidth(): Int = offset.toInt()
    /**
     * The getter scales the stored offset. Setting 10 gives a fade distance of 28.
     */
    override fun getAlpha(): Float = offset * 2.8f

    override fun setAlpha(value: Float) {
            offset = value
            getView()?.run {
                setFadeDistance(this@BackdropHeader.getAlpha().toInt())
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
