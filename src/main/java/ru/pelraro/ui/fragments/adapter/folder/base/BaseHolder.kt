/*
 * Holds the parameters and listener the adapter gives a folder-list holder, plus the bound
 * position. Subclasses read these through typed getters when they bind. The adapter sets both
 * before every bind.
 */
package ru.pelraro.ui.fragments.adapter.folder.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "BaseHolder", logLevel = Level.V)
abstract class BaseHolder<Item : FolderListItem>(view: View) :
    RecyclerView.ViewHolder(view) {

    protected val context: Context = view.context
    private var params: HolderParams? = null
    private var listener: HolderListener? = null
    /**
     * The adapter sets this on each bind, and it stays null before the first bind.
     */
    var itemPosition: Int? = null

    open fun bind(item: Item) {
        log.v("bind ${item.type}")
    }

    /**
     * The generic cast is erased, so asking for the wrong Params or Listener type fails only where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <Params> getParams(): Params? = params as Params?

    @Suppress("UNCHECKED_CAST")
    protected fun <Listener> getListener(): Listener? = listener as Listener?

    open fun setParams(params: HolderParams?) {
        this.params = params
    }

    fun setListener(listener: HolderListener?) {
        this.listener = listener
    }

    interface HolderParams

    interface HolderListener

    companion object {
        private val log = Log.getLog(BaseHolder::class.java)
    }
}
