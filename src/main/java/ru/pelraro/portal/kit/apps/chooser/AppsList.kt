/*
 * Holds the chooser's flat item list: a chosen header, then the chosen apps, then a not-chosen
 * header, then the unchosen apps. The adapter reads and swaps items by position, converts
 * positions to app indices, and asks the list to refresh the header's empty flag after a choice
 * changes.
 */
package ru.pelraro.portal.kit.apps.chooser

import java.util.Collections
import ru.pelraro.portal.kit.StringIds
import ru.pelraro.portal.kit.chooser.ChoosableApp

internal class AppsList(apps: List<ChoosableApp>) {
    private val items: MutableList<ChooserItem> = buildItems(apps)

    /**
     * Chosen apps keep their input order before the second header; unchosen apps are collected
     * separately and appended after it. The first header is never marked empty.
     */
    private fun buildItems(apps: List<ChoosableApp>): MutableList<ChooserItem> {
        // Room for the apps plus the two category headers
        val capacity = apps.size + 2
        val result = ArrayList<ChooserItem>(capacity)
        result.add(CategoryItem("chosenCategory", StringIds.chosen_apps, false))
        val notChosenApps = ArrayList<ChooserItem>()
        for (app in apps) {
            (if (app.isChosen) result else notChosenApps)
                .add(app.toItem())
        }
        result.add(CategoryItem("notChosenCategory", StringIds.not_chosen_apps, notChosenApps.isEmpty()))
        result.addAll(notChosenApps)
        return result
    }

    private fun ChoosableApp.toItem(): AppItem = AppItem(
        appId,
        isPermanent,
        isChosen,
        appNameRes,
        chooserIconRes
    )

    fun getItem(position: Int): ChooserItem = items[position]

    /**
     * Returns -1 when no item has that id.
     */
    fun indexOfApp(appId: String): Int = items.indexOfFirst { it.getAppId() == appId }

    /**
     * Scans from the end, so the last item of order 1 is found; after previous(), nextIndex() is
     * that item's index. Returns -1 when there is none.
     */
    fun getCategoryIndex(): Int {
        val iterator = items.listIterator(items.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().getOrder() == 1) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    fun getItemOrNull(position: Int) = items.getOrNull(position)

    // Converts an adapter position to an index among the apps, skipping the category headers
    fun coerceTargetIndex(targetIndex: Int): Int {
        val offset = if (targetIndex > getCategoryIndex()) 2 else 1
        // With headers at 0 and 3 in a five-item list, position 4 maps to 4 - 2 = 2 and position 1
        // maps to 0; the result is clamped to size minus 3.
        val maxIndex = items.size - 1 - 2
        return (targetIndex - offset).coerceIn(0, maxIndex)
    }

    fun getSize(): Int = items.size

    fun swapItems(fromIndex: Int, onIndex: Int) = Collections.swap(items, fromIndex, onIndex)

    /**
     * The header counts as empty when it is the last item; the method returns true only when that
     * flag changed, which tells the adapter to rebind the header.
     */
    fun updateCategoryPosition(): Boolean {
        val category = items[getCategoryIndex()] as CategoryItem
        val wasEmpty = category.isEmpty
        val newIsEmpty = getCategoryIndex() == items.size - 1
        category.isEmpty = newIsEmpty
        return wasEmpty != newIsEmpty
    }

}
