package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.BarActionsConfig as Order
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.ui.fragments.mailbox.ActionMenu.Action as Action2
import ru.pelraro.ui.fragments.mailbox.ActionMenu.VisibilityType
import ru.pelraro.ui.fragments.mailbox.ActionMenu.VisibilityType.ALWAYS_HIDDEN
import ru.pelraro.ui.fragments.mailbox.ActionMenu.VisibilityType.ALWAYS_SHOWN
import ru.pelraro.ui.fragments.mailbox.ActionMenu.VisibilityType.IF_ROOM

class ActionMenuBuilder(
    private val configuration: Configuration,
    private val barPlace: BarPlace
) {
    private val items = mutableListOf<ActionMenuBuilder.SupportedItem>()

    private data class SupportedSubItem(
        val action: Action2,
        val callback: () -> Unit
    )

    private data class SupportedItem(
        val action: Action2,
        val subItems: List<SupportedSubItem>,
        val visibilityType: VisibilityType,
        val callback: () -> Unit
    )

    fun addItem(
        action: Action2,
        visibilityType: VisibilityType,
        callback: () -> Unit
    ): ActionMenuBuilder = this.apply {
        // todo добавить поддрежку submenu
        items += SupportedItem(
            action = action,
            subItems = listOf(),
            visibilityType = visibilityType,
            callback = callback
        )
    }

    fun build(): ActionMenu {
        // Without a configured order for this bar place, items keep insertion order and their own
        // visibility types.
        val order: Order? = configuration.barConfigs[barPlace]

        return if (order != null) {
            ActionMenu(itemsFromOrder(order))
        } else {
            ActionMenu(itemsInDefaultOrder())
        }
    }

    /**
     * Ids come from insertion position: index 0 becomes id 1.
     */
    private fun itemsInDefaultOrder(): List<ActionMenu.Item> =
        items.mapIndexed { i, it ->
            it.buildMenuItem(i, it.visibilityType)
        }

    private fun itemsFromOrder(order: Order): List<ActionMenu.Item> {
        val result = mutableListOf<ActionMenu.Item>()
        var nextIndex = 0

        // Groups are laid out shown, then if-room, then hidden, and the counter carries across
        // groups, so ids never repeat between them.
        nextIndex = addItems(order.alwaysShown, ALWAYS_SHOWN, result, nextIndex)
        nextIndex = addItems(order.ifRoom, IF_ROOM, result, nextIndex)
        addItems(order.alwaysHidden, ALWAYS_HIDDEN, result, nextIndex)

        return result
    }

    private fun invokeMatching(
        name: String,
        block: SupportedItem.() -> Unit
    ) {
        // Only the first item with a matching action name is used. A configured name with no added
        // item is skipped and consumes no id.
        items
            .firstOrNull { it.action.name == name }
            ?.let(block)
    }

    private fun SupportedItem.buildMenuItem(
        id: Int,
        type: VisibilityType
    ): ActionMenu.Item {
        // Sub-item ids are the parent id times ten plus their 1-based position, so item id 3 gives
        // sub-items 31 and 32.
        val subid = id + 1

        return ActionMenu.Item(
            id = subid,
            action = action,
            subItems = subItems.mapIndexed { index, item ->
                ActionMenu.Item(
                    id = subid * 10 + (index + 1),
                    action = item.action,
                    subItems = emptyList(),
                    visibilityType = ALWAYS_SHOWN,
                    callback = item.callback
                )
            },
            visibilityType = type,
            callback = callback
        )
    }

    private fun addItems(
        actions: List<Action2>,
        visibilityType: VisibilityType,
        result: MutableList<ActionMenu.Item>,
        nextIndex: Int
    ): Int = run {
        var i = nextIndex
        actions.forEach { action ->
            invokeMatching(action.name) {
                // The counter is incremented before use. With nextIndex 0, the first matched
                // action is built with 1 and gets id 2.
                result += buildMenuItem(++i, visibilityType)
            }
        }
        i
    }
}
