package com.vk.core.ui.bottomsheet

import android.content.Context
import com.vk.core.dialogs.alert.VkBaseAlertDialog

/**
 * A menu shown as a list of actions; a tap on an item hands it to [onAction].
 */
abstract class ModalBottomSheetMenu {

    protected abstract fun createActionList(): List<MenuBottomSheetAction>

    protected abstract fun onAction(context: Context, item: MenuBottomSheetAction)

    /**
     * The list is built anew on each show, so it follows the current state.
     */
    fun show(context: Context) {
        val actions = createActionList()
        VkBaseAlertDialog.Builder(context)
            .setItems(actions.map { context.getString(it.titleResId) }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onAction(context, actions[which])
            }
            .show()
    }
}
