/*
 * Draws a source bitmap into a new square ARGB bitmap through a shader that paints only a circle,
 * so the corners stay transparent.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

internal object BitmapUtils {

    /**
     * The bitmap cropped to the largest centred circle, as a square bitmap; null when it has no
     * area.
     */
    fun makeCircleBitmap(source: Bitmap): Bitmap? {
        val size = minOf(source.width, source.height)
        if (size <= 0) return null
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            val matrix = android.graphics.Matrix()
            // Shifts the source so its centre lands on the output's centre; a 300x200 source gives
            // size 200 and a shift of -50 on x and 0 on y.
            matrix.setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f)
            setLocalMatrix(matrix)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        val radius = size / 2f
        // The circle is centred in the square and touches all four edges, so a 200 px output gets
        // a radius of 100.
        Canvas(output).drawCircle(radius, radius, radius, paint)
        return output
    }
}
