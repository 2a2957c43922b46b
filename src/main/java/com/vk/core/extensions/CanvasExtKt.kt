/*
 * Runs drawing code between a canvas save and a restore to that level.
 */
@file:JvmName("CanvasExtKt")

package com.vk.core.extensions

import android.graphics.Canvas

inline fun Canvas.inSave(block: Canvas.() -> Unit) {
    val state = save()
    block(this)
    restoreToCount(state)
}
