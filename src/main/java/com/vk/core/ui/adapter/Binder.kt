/*
 * Binds list items: onCreate gathers views into a ViewReferrer that either onBind overload later
 * fills.
 */
package com.vk.core.ui.adapter

import android.view.View

abstract class Binder<Item> {

    abstract fun onCreate(itemView: View): ViewReferrer

    open fun onBind(referrer: ViewReferrer, item: Item, position: Int) {
    }

    open fun onBind(referrer: ViewReferrer, item: Item, position: Int, isSelected: Boolean) {
    }

}
