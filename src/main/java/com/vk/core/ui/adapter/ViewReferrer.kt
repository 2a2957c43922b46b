/*
 * Holds views keyed by their view id for lookup by id; adding a view whose id is already present
 * replaces the earlier one.
 */
package com.vk.core.ui.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SimpleArrayMap

class ViewReferrer {

    private val views = SimpleArrayMap<Int, View>()

    fun addView(view: View) {
        views.put(view.id, view)
    }

    fun addViews(vararg views: View) {
        views.forEach {
            this.views.put(it.id, it)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(@IdRes id: Int): V = views[id] as V
}
