package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.graphics.Canvas

/**
 * A pulse drawn by a PulsarCircleView.
 */
interface PulsarStrategy {
    fun start()

    fun setListener(listener: PulsarListener)

    fun setAnimating(animating: Boolean)

    fun draw(canvas: Canvas)

    fun getSize(): Float
}
