/*
 * Counts down one preload per non-empty address and tells the listener once the count reaches
 * zero, whether each image loaded or failed. The count is shared by all requests of the latest
 * load call. The listener should be set before load, because with no usable address the listener
 * is told at once, inside load.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Preloads the images of an ads carousel's first cards; once each has loaded or failed, the
 * listener is told that the images are ready and the carousel has loaded.
 */
class CarouselImageLoader(context: Context) {

    interface Listener {
        fun onLoaded()
        fun onImagesReady()
    }

    private val context = context.applicationContext
    private var listener: Listener? = null
    /**
     * Requests of the latest load still without a result; for load("a", "", "b") it starts at 2.
     */
    private var pending = 0

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun load(vararg urls: String) {
        val toLoad = urls.filter { it.isNotEmpty() }
        pending = toLoad.size
        if (toLoad.isEmpty()) {
            notifyDone()
            return
        }
        for (url in toLoad) {
            Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    onOneDone()
                    // False lets Glide go on with its usual failure handling, and the failure
                    // counts as done.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    onOneDone()
                    return false
                }
            }).preload()
        }
    }

    private fun onOneDone() {
        pending--
        if (pending == 0) {
            notifyDone()
        }
    }

    private fun notifyDone() {
        // Images ready is told before loaded.
        listener?.onImagesReady()
        listener?.onLoaded()
    }
}
