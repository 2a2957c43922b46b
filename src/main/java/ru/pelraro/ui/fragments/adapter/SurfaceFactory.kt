/*
 * Returns a new BannerSurface each call; the context goes unused.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context

class SurfaceFactory(context: Context) {
    fun createAdSurface(): ReadEmailSurface {
        return BannerSurface()
    }
}
