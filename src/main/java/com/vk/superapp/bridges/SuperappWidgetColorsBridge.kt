/*
 * Each of the nine getters takes a Context and returns one widget color as an Int. The getters
 * share no state and need no call order, so an implementation may resolve every color from the
 * passed Context at call time.
 */
package com.vk.superapp.bridges

import android.content.Context
import androidx.annotation.Keep

/**
 * Describes getting colors for widgets
 */
@Keep
@Suppress("UnnecessaryAbstractClass")
interface SuperappWidgetColorsBridge {

    @Keep
    fun getPrimaryColor(context: Context): Int

    @Keep
    fun getSecondaryColor(context: Context): Int

    @Keep
    fun getDynamicBlueColor(context: Context): Int

    @Keep
    fun getDynamicRedColor(context: Context): Int

    @Keep
    fun getDynamicGreenColor(context: Context): Int

    @Keep
    fun getDynamicOrangeColor(context: Context): Int

    @Keep
    fun getDynamicGrayColor(context: Context): Int

    @Keep
    fun getDynamicVioletColor(context: Context): Int

    @Keep
    fun getAccentColor(context: Context): Int
}
