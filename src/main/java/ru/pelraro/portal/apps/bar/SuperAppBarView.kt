/*
 * Drives a horizontal app bar: a RecyclerView fed by a SuperAppAdapter, with centred scrolling and
 * a presenter that hears about item choices. Taps are handled by row type. The title row asks to
 * choose apps. An available app becomes the active item and is scrolled to the centre. An
 * unavailable app is marked selected for one second, then cleared. In both app cases the presenter
 * is notified. onCreateView must run before any call that scrolls, because recycler is assigned
 * there. The active item's id carries over through saveState and restoreState. Backdrop offsets
 * blend the configured colours and pass them to the adapter.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.AppBarPresenter
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.backdrop.BackDropInterpolation

internal class SuperAppBarView(appContext: Context) : AppBarPresenter.ScheduledAppBarView {

    private val context = appContext
    private val adapter = createAdapter()
    private val configuration = AppBarViewConfiguration(context, false)
    private val layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)

    private lateinit var recycler: RecyclerView

    private var presenter: AppBarPresenter? = null
    private var defaultItem: SuperAppItem? = null
    private var selectedItem: SuperAppItem? = null
    private var savedAppId: String? = null

    /**
     * Each getter picks one of the four resource colours from isThemeOn at the time it is read. So
     * setThemeOn only shows up on the next onBackdropOffset call.
     */
    internal data class AppBarViewConfiguration(private val context: Context, private var isThemeOn: Boolean) {
        private val textColorOn = ContextCompat.getColor(context, R.color.text_color_on)
        private val textColorOff = ContextCompat.getColor(context, R.color.text_color_off)
        private val backgroundColorOn = ContextCompat.getColor(context, R.color.background_color_on)
        private val backgroundColorOff = ContextCompat.getColor(context, R.color.background_color_off)

        val activeTextColor: Int
            get() = if (isThemeOn) textColorOn else backgroundColorOn

        val inactiveTextColor: Int
            get() = if (isThemeOn) backgroundColorOn else textColorOn

        val activeBackgroundColor: Int
            get() = if (isThemeOn) textColorOff else backgroundColorOff

        val inactiveBackgroundColor: Int
            get() = if (isThemeOn) backgroundColorOff else textColorOff

        fun setThemeOn(isThemeOn: Boolean) {
            this.isThemeOn = isThemeOn
        }
    }

    private val clickListener = object : ItemClickListener<SuperAppViewHolder<*>> {
        override fun onItemClick(value: SuperAppViewHolder<*>, view: View) {
            // View type of the title item
            if (value.itemViewType == 1) {
                // The title row returns here and never reads value.item.
                presenter?.onChooseAppsClicked()
                return
            }
            when {
                value.item.isAvailable -> {
                    selectItem(value.item)
                    scrollToItem(value.item)
                }
                else -> {
                    // An unavailable app never becomes the active item. It only gets the temporary
                    // mark, but the presenter is still told it was chosen.
                    markBadgeAndClearLater(view, value)
                    notifyPresenter(value.item)
                }
            }
        }
    }

    private fun createAdapter(): SuperAppAdapter {
        return SuperAppAdapter(context)
    }

    /**
     * Looks the item up by id, not by position, because the list may change during the delay. It
     * clears the item only if it is still selected and still unavailable. A missing id does
     * nothing.
     */
    private fun clearBadgeById(appId: String) {
        adapter.items.indexOfFirst { item ->
            item.itemId == appId
        }.let { indexFirst ->
            if (indexFirst >= 0) {
                val item = adapter.items[indexFirst]
                if (item.isSelected && !item.isAvailable) {
                    item.isSelected = false
                    adapter.notifyItemChanged(indexFirst)
                }
            }
        }
    }

    private fun selectItem(item: SuperAppItem) {
        setActiveItem(item)
        presenter?.notifyItemSelected(item)
    }

    private fun notifyPresenter(item: SuperAppItem) {
        presenter?.notifyItemSelected(item)
    }

    /**
     * Keeps at most one item flagged here by unflagging the previous item before flagging the new
     * one. The adapter gets the new item so it can restyle.
     */
    private fun setActiveItem(newItem: SuperAppItem) {
        selectedItem?.isSelected = false
        selectedItem = newItem
        newItem.isSelected = true
        adapter.setActiveItem(newItem)
    }

    private fun markBadgeAndClearLater(view: View, holder: SuperAppViewHolder<*>) {
        fun onItemReselected(item: SuperAppItem) {
            item.isSelected = true
            // Refreshes the row at the tapped holder's current layout position.
            adapter.notifyItemChanged(holder.layoutPosition)
            // Clears the mark 1000 ms later. The delayed task is posted on the tapped row's view.
            view.postDelayed({ clearBadgeById(item.itemId) }, 1000)
        }

        onItemReselected(holder.item)
    }

    /**
     * Scrolls only when an item with a matching id is in the adapter list. Otherwise it does
     * nothing.
     */
    private fun scrollToItem(item: SuperAppItem?) {
        adapter.items
                .indexOfFirst { it.itemId == item?.itemId }
                .let {
                    if (it != -1) {
                        recycler.smoothScrollToPosition(it)
                    }
                }
    }

    /**
     * The active item is also kept as defaultItem, which restoreState falls back to when the saved
     * id no longer matches any item.
     */
    override fun setItems(items: List<SuperAppItem>, activeItem: SuperAppItem) {
        defaultItem = activeItem
        adapter.setItems(items, activeItem)
    }

    /**
     * Only records the item. Unlike setActiveItem, it neither flags it selected nor tells the
     * adapter.
     */
    override fun updateActiveItem(activeItem: SuperAppItem) {
        selectedItem = activeItem
    }

    fun clearActiveItem() {
        selectedItem?.isSelected = false
        selectedItem = null
    }

    /**
     * If the saved id is null, nothing happens. If the id is not in the list, defaultItem is used
     * instead. Selecting notifies the presenter and scrolls, so items and recycler must already be
     * set.
     */
    fun restoreState(state: Bundle) {
        savedAppId = state.getString(STATE_RECYCLER_VIEW_POSITION)
        savedAppId?.let { appId ->
            adapter.items.firstOrNull { it.itemId == appId }.let { it ?: defaultItem }
                    .let { item ->
                        if (item != null) {
                            selectItem(item)
                            scrollToItem(item)
                        }
                    }
        }
    }

    /**
     * Inflates the bar into rootView, then connects the click listener, the centring layout
     * manager and the adapter to the recycler.
     */
    fun onCreateView(rootView: ViewGroup, activity: Activity, bundle: Bundle?) {
        val view = activity.layoutInflater.inflate(R.layout.super_app_bar, rootView)
        adapter.setListener(clickListener)

        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    fun saveState(state: Bundle) {
        // Stores null when no item is active, and restoreState then skips selection.
        state.putString(STATE_RECYCLER_VIEW_POSITION, selectedItem?.itemId)
    }

    fun setPresenter(presenter: AppBarPresenter) {
        this.presenter = presenter
    }

    /**
     * Unlike a tap, this does not notify the presenter. Unknown ids are ignored.
     */
    fun selectAppById(appId: String) {
        adapter.items.firstOrNull { it.itemId == appId }?.let {
            setActiveItem(it)
            scrollToItem(it)
        }
    }

    fun setThemeOn(isThemeOn: Boolean) {
        configuration.setThemeOn(isThemeOn)
    }

    /**
     * Recomputes both colours from the current theme on every call and passes them to the adapter.
     */
    fun onBackdropOffset(offset: Float) {
        adapter.setColors(
                BackDropInterpolation.blendColor(configuration.activeTextColor, configuration.inactiveTextColor, offset),
                BackDropInterpolation.blendColor(configuration.activeBackgroundColor, configuration.inactiveBackgroundColor, offset)
        )
    }

    companion object {
        private const val STATE_RECYCLER_VIEW_POSITION: String = "recycler_view_position_state"
    }
}
