/*
 * Maps each menu item id to whether it is enabled, plus an optional title and show-as-action flag.
 * buildResolution fills it by asking each resolver, and countEnabledItems counts the enabled
 * entries.
 */
package ru.pelraro.ui.fragments.mailbox.w3

/**
 * Resolution for amount of menu items
 */
data class Resolution(val items: Map<Int, Item>) {

    /**
     * An empty map gives 0; e.g. three items of which two are enabled give 2.
     */
    fun countEnabledItems(): Int {
        var result = 0
        if (items.isNotEmpty()) {
            for (item in items) {
                if (item.value.isEnabled) {
                    result++
                }
            }
        }
        return result
    }

    data class Item(
        val isEnabled: Boolean,
        val title: CharSequence?,
        val action: Int?
    )

    open class ResolutionBuilder<ResolutionContext> {

        fun buildResolution(actions: Map<Int, ActionResolver<ResolutionContext>>, context: ResolutionContext): Resolution {
            val items = actions.map {
                val id = it.key
                val action = it.value
                // Title and action are requested only from visible resolvers. Hidden ones get
                // Item(false, null, null), so their getters are never called.
                val item = if (action.isVisible(context)) {
                    Item(true, action.getTitle(context), action.getAction(context))
                } else {
                    Item(false, null, null)
                }
                id to item
            }.toMap()
            return Resolution(items)
        }

    }

}
