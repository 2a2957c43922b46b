/*
 * A RecyclerView list adapter for folder list items that diffs submitted lists by holder id and
 * type. Holders come from FolderHolderFactory. Per-type listeners and parameters are kept in maps
 * and pushed into each holder on every bind. The factory, data manager and configuration are set
 * only in onAttachedToRecyclerView, so holders cannot be created before the adapter is attached.
 * While a footer view is set, submitList keeps one footer item in the list, and clearing the
 * footer view removes a trailing footer item.
 */
package ru.pelraro.ui.fragments.adapter.folder.base

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.EnumMap
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.folder.FolderHolderFactory
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder.HolderListener
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder.HolderParams

abstract class BaseFolderAdapter<T : FolderListItem, VH : BaseHolder<T>> : ListAdapter<T, BaseHolder<T>>(ItemDiffCallback()) {

    private var footerView: View? = null
    /**
     * There is one listener per holder type, shared by all holders of that type. Registering again
     * replaces the previous listener.
     */
    private val holderListeners = EnumMap<EnumHolderType, HolderListener>(EnumHolderType::class.java)
    /**
     * Set by callers and by FolderHolderFactory when it creates a folder holder. Holders read
     * these values at bind time.
     */
    private val holderParams = EnumMap<EnumHolderType, HolderParams>(EnumHolderType::class.java)
    private lateinit var holderFactory: FolderHolderFactory
    lateinit var dataManager: MailContentManager
    lateinit var configuration: Configuration

    /**
     * Params and listener are set on each bind, so a recycled holder picks up the current values.
     * A type with no entry gets null.
     */
    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        val type = EnumHolderType.from(getItemViewType(position))
        holder.setParams(holderParams[type])
        holder.setListener(holderListeners[type])
        holder.itemPosition = position
        holder.bind(getItem(position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The factory returns a plain ViewHolder. The cast to VH is unchecked, so a mismatch only
        // fails later, where the holder is used as VH.
        return holderFactory.createViewHolder(viewType, footerView) as VH
    }

    /**
     * This acts only when the footer is the last item. It calls super.submitList so that no footer
     * is appended back.
     */
    private fun removeTrailingFooter() {
        if (currentList.isNotEmpty() && currentList.last().type == EnumHolderType.FOOTER) {
            val newList = currentList.toMutableList()
            if (newList.remove(currentList.last())) super.submitList(newList)
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    abstract override fun getItemViewType(position: Int): Int

    fun setHolderListener(holderType: EnumHolderType, listener: HolderListener) {
        holderListeners[holderType] = listener
    }

    fun setHolderParams(holderType: EnumHolderType, params: HolderParams) {
        holderParams[holderType] = params
    }

    /**
     * This is the only place that initialises holderFactory, dataManager and configuration.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        holderFactory = FolderHolderFactory(context, this)
        dataManager = CommonDataManager.from(context)
        configuration = ConfigurationRepository.from(context).configuration
    }

    class ItemDiffCallback<T : FolderListItem> : DiffUtil.ItemCallback<T>() {

        /**
         * Items with the same holderId but a different type are treated as different rows.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.holderId == newItem.holderId && oldItem.type == newItem.type
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Uses equals, so changed content is detected only when the item type defines equality
            // by its content.
            return oldItem == newItem
        }
    }

    /**
     * As a data class with one defaulted field, all FooterItem instances are equal. A newly
     * created footer therefore diffs as unchanged against an existing one.
     */
    data class FooterItem(
        private val holderType: EnumHolderType = EnumHolderType.FOOTER
    ) : FolderListItem {

        override fun getType(): EnumHolderType {
            return holderType
        }
    }

    /**
     * The list must be mutable, because the footer is appended to the caller's list in place. A
     * null list skips the footer logic.
     */
    override fun submitList(list: List<T>?) {
        // While a footer view is set, keep a footer item in the submitted list
        if (list != null && footerView != null) {
            val currentFooter =  currentList.find { it.type == EnumHolderType.FOOTER }
            val newListFooter = list.find{ it.type == EnumHolderType.FOOTER }
            // The existing footer item is reused when there is one. Otherwise a new FooterItem is
            // added, so there is at most one footer per submit, placed at the end.
            if (newListFooter == null) {
                if (currentFooter != null) {
                    @Suppress("UNCHECKED_CAST")
                    (list as MutableList<T>).add(currentFooter)
                }
                else {
                    @Suppress("UNCHECKED_CAST")
                    (list as MutableList<T>).add(FooterItem() as T)
                }
            }
        }
        super.submitList(list)
    }

    companion object {
        /**
         * Nothing happens when the adapter is null or the view is unchanged. Setting a view only
         * takes effect at the next submitList, but clearing it removes a trailing footer straight
         * away.
         */
        fun updateFooterView(view: View?, adapter: BaseFolderAdapter<FolderListItem, BaseHolder<FolderListItem>>?) {
            if (adapter != null && view != adapter.footerView) {
                adapter.footerView = view
                if (view == null) adapter.removeTrailingFooter()
            }
        }
    }
}
