/*
 * Turns UI requests from the superapp bridge (alerts, permission confirmations, scope editing,
 * toasts and bottom sheets) into Android dialogs shown over the activity of the fragment that was
 * registered most recently. Subclasses register fragments with addFragmentProvider and unregister
 * them with removeFragmentProvider. Each show method then reads the top of that stack and quietly
 * does nothing if there is no fragment, no activity, or the activity is finishing or destroyed.
 * Otherwise it builds a dialog or sheet and attaches private listener classes. These listeners
 * send clicks and cancellations back to the caller's bridge callbacks.
 */
package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.ui.adapter.ModalAdapter
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalImageRequest
import com.vk.permission.VkPermissionBottomSheetDialog
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.scopes.ScopeBinder
import com.vk.superapp.browser.internal.ui.sheet.VkSubscribeBottomSheetDialog
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.core.utils.collections.WeakStack

public abstract class StackSuperrappUiRouter<T : Fragment> : SuperappUiRouterBridge {
    /**
     * Registered fragments, with the last one pushed serving as the host for every dialog; after
     * removeFragmentProvider the previous entry becomes the host again.
     */
    private val fragmentStack = WeakStack<T>()

    private fun showSheet(
        activity: Activity,
        sheet: VkAlertData.Sheet,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        // The list items are built in the same order as sheet.actions, so the item index matches
        // the action index, and SheetItemClickListener relies on this.
        alertBuilder(activity).apply {
            setTitle(sheet.title)
            val actions = sheet.actions.map { it.title }
            setItems(actions.toTypedArray(), SheetItemClickListener(sheet, callback))
            show()
        }
    }

    private fun showDialog(
        activity: Activity,
        dialog: VkAlertData.Dialog,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        // A button is added only when its action is non-null, so a Dialog with all three actions
        // null shows just a title and a message. The builder and data passed to each listener are
        // stored, but only the button is used.
        alertBuilder(activity).apply {
            setTitle(dialog.title)
            setMessage(dialog.message)
            dialog.positive?.let {
                setPositiveButton(
                    it.title,
                    PositiveClickListener(it, this, dialog, callback)
                )
            }
            dialog.neutral?.let {
                setNeutralButton(
                    it.title,
                    NeutralClickListener(it, this, dialog, callback)
                )
            }
            dialog.negative?.let {
                setNegativeButton(
                    it.title,
                    NegativeClickListener(it, this, dialog, callback)
                )
            }
            show()
        }
    }

    open fun addFragmentProvider(fragment: T) {
        fragmentStack.push(fragment)
    }

    /**
     * Both showDialog and showSheet build through this, so a subclass can swap the dialog style in
     * one place.
     */
    protected open fun alertBuilder(context: Context): AlertDialog.Builder =
        VkBaseAlertDialog.Builder(context)

    /**
     * Returns null when no fragment is registered and logs a warning, which lets every caller
     * simply return early.
     */
    protected fun getFragment() = fragmentStack.peek().also {
        if (it == null) WebLogger.w("Fragment in SuperappUiRouter isn't attached")
    }

    /**
     * Gives subclasses direct access to the stack; changes made through it skip
     * addFragmentProvider and removeFragmentProvider.
     */
    protected fun getStack() = fragmentStack

    open fun removeFragmentProvider(fragment: T) {
        fragmentStack.remove(fragment)
    }

    override fun showAlert(
        data: VkAlertData,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        // The same three-step guard (fragment, attached activity, activity still alive) appears in
        // every method below that needs an activity, so a dialog is never attached to a dead
        // window.
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        // Only the choice of dialog and its construction run through ThreadUtils.runUiThread; the
        // guards above run on the calling thread.
        ThreadUtils.runUiThread {
            when (data) {
                is VkAlertData.Dialog -> showDialog(activity, data, callback)
                is VkAlertData.Sheet -> showSheet(activity, data, callback)
            }
        }
    }

    /**
     * Only passes the call to the bridge's default implementation.
     */
    override fun openVkPay(appId: String, action: String, params: String) {
        super.openVkPay(appId, action, params)
    }

    override fun openConfirmationScreen(
        data: SuperappUiRouterBridge.ClientPermission,
        callback: WebAppBottomSheetData.OnClickListener
    ) {
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        // Picks the sheet by permission type. Group messages use the group photo and name,
        // notifications use a fixed icon, and a group join gets its own subscribe sheet built from
        // the group.
        val sheet = when (data) {
            is SuperappUiRouterBridge.ClientPermission.GroupMessage -> {
                VkPermissionBottomSheetDialog.create(
                    data.group.photo,
                    activity.getString(R.string.vk_apps_permissions_allow_messages_from_group_title),
                    activity.getString(
                        R.string.vk_apps_permissions_allow_messages_from_group_subtitle,
                        data.group.name
                    )
                )
            }
            is SuperappUiRouterBridge.ClientPermission.Notification -> {
                VkPermissionBottomSheetDialog.create(
                    R.drawable.ic_notifications_outline_56,
                    activity.getString(R.string.vk_apps_permissions_allow_notifications_title),
                    activity.getString(R.string.vk_apps_permissions_allow_notifications_subtitle)
                )
            }
            is SuperappUiRouterBridge.ClientPermission.GroupJoin -> {
                VkSubscribeBottomSheetDialog.create(activity, data.group)
            }
        }

        // The callback is attached before the sheet is shown, so Allow and Deny are sent on as
        // positive and negative clicks from the start.
        sheet.setCallback(ConfirmationCallback(callback))
        ThreadUtils.runUiThread {
            // The sheet is added to the activity's support fragment manager with an empty tag.
            sheet.show(activity.supportFragmentManager, "")
        }
    }

    override fun openScopesRequest(
        requestedScopes: List<ScopeItem>,
        allowedScopes: List<ScopeItem>,
        callback: SuperappUiRouterBridge.ScopesCallback
    ) {
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        // A multi-select list so the user can switch individual scopes on and off.
        val adapter = ModalAdapter.Builder<ScopeItem>()
            .multiSelect()
            .layout(R.layout.vk_item_web_app_scope, activity.layoutInflater)
            .binder(ScopeBinder())
            .build()

        adapter.setItems(requestedScopes)

        // Preselects the requested scopes that are already allowed, by position. For requested [a,
        // b, c] and allowed [b], only index 1 starts selected.
        requestedScopes
            .withIndex()
            .filter { it.value in allowedScopes }
            .forEach { adapter.select(it.index) }

        // Allow reports the current selection. Cancelling is handled separately by
        // ScopesCancelListener.
        ModalBottomSheet.Builder(activity)
            .setTitle(activity.getString(R.string.vk_apps_edit_scopes_title))
            .setAdapter(adapter)
            .setPositiveButton(R.string.vk_apps_access_allow, ScopesPositiveListener(callback, adapter))
            .setOnCancelListener(ScopesCancelListener(callback, requestedScopes, adapter))
            .fullScreen()
            .show(TAG_SCOPES_EDIT)
    }

    override fun openPost(postId: Long, params: String) {
        super.openPost(postId, params)
    }

    override fun showToast(text: String) {
        // Unlike the dialog methods, this needs only the fragment's context and does not check
        // whether the activity is finishing.
        val fragment = getFragment() ?: return

        Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showBottomSheet(data: WebAppBottomSheetData) {
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        // A single listener serves all three buttons and tells them apart by the which code.
        val listener = WebAppButtonListener(data)
        // The icon and the photo are both set when both are present; a photo with no isCircle
        // value is shown as not circular.
        ModalBottomSheet.Builder(activity).apply {
            data.icon?.let { setIcon(it) }
            data.iconUrl?.let {
                setPhoto(
                    ModalImageRequest(it, superappImage.factory.create(context)),
                    data.isCircle ?: false
                )
            }
            setTitle(data.title)
            setMessage(data.message)
            data.positiveButton?.let { setPositiveButton(it.title, listener) }
            data.negativeButton?.let { setNegativeButton(it.title, listener) }
            data.actionButton?.let { setActionButton(it.title, listener) }
            // Without this, dismissing the sheet would not reach either button's listener.
            setOnCancelListener(BottomSheetCancelListener(data, listener))
            show(data.tag)
        }
    }

    //region Listeners
    private inner class PositiveClickListener(
        private val button: VkAlertData.Action,
        private val builder: AlertDialog.Builder,
        private val data: VkAlertData.Dialog,
        private val callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            callback.onItemSelected(button)
        }
    }

    private inner class NegativeClickListener(
        private val button: VkAlertData.Action,
        private val builder: AlertDialog.Builder,
        private val data: VkAlertData.Dialog,
        private val callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            callback.onItemSelected(button)
        }
    }

    private inner class NeutralClickListener(
        private val button: VkAlertData.Action,
        private val builder: AlertDialog.Builder,
        private val data: VkAlertData.Dialog,
        private val callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            callback.onItemSelected(button)
        }
    }

    private inner class SheetItemClickListener(
        private val data: VkAlertData.Sheet,
        private val callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            // which is the index of the tapped list item and maps straight onto data.actions.
            callback.onItemSelected(data.actions[which])
        }
    }

    private inner class ConfirmationCallback(
        private val callback: WebAppBottomSheetData.OnClickListener
    ) : VkConfirmationBottomSheetDialog.Callback {
        override fun onAllow() = callback.onPositiveClick()
        override fun onDeny() = callback.onNegativeClick()
    }

    private inner class ScopesPositiveListener(
        private val callback: SuperappUiRouterBridge.ScopesCallback,
        private val adapter: ModalAdapter<ScopeItem>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            // Grants whatever is selected when Allow is pressed, even an empty list.
            callback.onPermissionsGranted(adapter.getSelected())
        }
    }

    private inner class ScopesCancelListener(
        private val callback: SuperappUiRouterBridge.ScopesCallback,
        private val requested: List<ScopeItem>,
        private val adapter: ModalAdapter<ScopeItem>
    ) : DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface) {
            // When the user dismisses the sheet with the same selection as the requested list,
            // that counts as granting it. For requested [a, b] and selected [a], the summary
            // callback gets both lists instead. The comparison uses List equality, so both order
            // and content must match.
            val selected = adapter.getSelected()
            if (selected == requested) {
                callback.onPermissionsGranted(selected)
            } else {
                callback.onShowEditScopesSummary(requested, selected)
            }
        }
    }

    private inner class WebAppButtonListener(
        private val data: WebAppBottomSheetData
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The positive and negative codes map to their own buttons and the neutral code maps
            // to actionButton. Any other code, or a matching button that is null, does nothing.
            val button = when (which) {
                DialogInterface.BUTTON_POSITIVE -> data.positiveButton
                DialogInterface.BUTTON_NEGATIVE -> data.negativeButton
                DialogInterface.BUTTON_NEUTRAL -> data.actionButton
                else -> null
            } ?: return

            button.listener.onClicked()
        }
    }

    private inner class BottomSheetCancelListener(
        private val data: WebAppBottomSheetData,
        private val listener: WebAppButtonListener
    ) : DialogInterface.OnCancelListener {
        /**
         * Cancelling acts as the negative button if one exists and otherwise as the positive one.
         * For example, a sheet with only a positive button fires that button's listener when
         * cancelled; with neither button, nothing happens.
         */
        override fun onCancel(dialog: DialogInterface) = listener.onClick(
            dialog,
            if (data.negativeButton != null) {
                DialogInterface.BUTTON_NEGATIVE
            } else {
                DialogInterface.BUTTON_POSITIVE
            }
        )

    }
    //endregion

    companion object {
        /**
         * Tag used when showing the scope editing sheet, so it can be told apart from other
         * sheets.
         */
        const val TAG_SCOPES_EDIT = "scopesEdit"
    }
}
