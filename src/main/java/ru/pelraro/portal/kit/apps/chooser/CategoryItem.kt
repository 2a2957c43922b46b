/*
 * Holds a chooser list entry for a category heading: an app id, a string resource for its title
 * and an empty flag, with selection state kept beside them.
 */
package ru.pelraro.portal.kit.apps.chooser

import androidx.annotation.StringRes

class CategoryItem(
    private val appId: String,
    @StringRes val textRes: Int,
    private var empty: Boolean,
) : ChooserItem() {

    override fun getAppId(): String = appId

    /**
     * Every category reports the same order, its VIEW_TYPE of 1.
     */
    override fun getOrder(): Int = VIEW_TYPE

    private var selected: Boolean = false

    private var enabled: Boolean = false

    override fun isSelected(): Boolean {
        return selected
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    var isEmpty: Boolean
        get() = empty
        set(value) {
            empty = value
        }

    /**
     * Equality compares appId, textRes and empty only, so selection state never makes two items
     * differ; hashCode mixes the same three fields to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryItem) return false
        if (appId != other.appId) return false
        if (textRes != other.textRes) return false
        if (empty != other.empty) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + textRes
        result = 31 * result + if (empty) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CategoryItem(appId=$appId, textRes=$textRes, isEmpty=$empty)"
    }

    companion object {
        const val VIEW_TYPE = 1
    }
}
