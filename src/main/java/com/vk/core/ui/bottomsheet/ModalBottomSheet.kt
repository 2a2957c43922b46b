/*
 * Builder collects everything into a Params object, and show hands that object to a new fragment
 * before showing it. When the dialog is created, the positive and negative buttons go on the
 * ModalBottomSheetDialog itself. createContent stacks the remaining parts in a vertical column.
 * Every button runs its listener and then dismisses the sheet, while cancelling the sheet calls
 * the cancel listener instead.
 */
package com.vk.core.ui.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.adapter.ModalAdapter
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.contract.ModalImageRequest
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase

/**
 * A modal bottom sheet with an optional icon or photo, title, message, list and up to three
 * buttons, built with [Builder] and shown as a dialog fragment under a tag.
 */
class ModalBottomSheet : BaseModalDialogFragment() {

    /**
     * Stays empty until Builder.show replaces it, so a sheet created any other way has no content
     * or buttons.
     */
    private var params = Params()

    /**
     * A zero in iconRes or iconTintAttr means none. Each button pairs its title with a listener
     * that takes the dialog and the button id.
     */
    private class Params {
        var icon: Drawable? = null
        @DrawableRes var iconRes: Int = 0
        @AttrRes var iconTintAttr: Int = 0
        var photo: ModalImageRequest? = null
        var isCircle = false
        var title: CharSequence? = null
        var message: CharSequence? = null
        var positive: Pair<CharSequence, (DialogInterface, Int) -> Unit>? = null
        var negative: Pair<CharSequence, (DialogInterface, Int) -> Unit>? = null
        var action: Pair<CharSequence, (DialogInterface, Int) -> Unit>? = null
        var cancelListener: DialogInterface.OnCancelListener? = null
        var adapter: ModalAdapter<*>? = null
        var fullScreen = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Params hold listeners and views that cannot be saved, so a restored sheet is closed.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        val context = requireContext()
        // The owner activity is the context when that is an Activity, otherwise the fragment's
        // activity.
        val dialog = ModalBottomSheetDialog(context, theme)
        (context as? Activity)?.let { dialog.setOwnerActivity(it) } ?: activity?.let { dialog.setOwnerActivity(it) }
        params.positive?.let { (title, listener) ->
            dialog.setPositiveButton(title, clickListener(dialog, listener))
        }
        params.negative?.let { (title, listener) ->
            dialog.setNegativeButton(title, clickListener(dialog, listener))
        }
        dialog.setContentView(createContent(context, dialog), null)
        if (params.fullScreen) dialog.setBehaviorState(STATE_EXPANDED)
        return dialog
    }

    /**
     * Calls the listener first, while the sheet is still showing, and then dismisses it; which is
     * the id the dialog reports for the button.
     */
    private fun clickListener(dialog: Dialog, listener: (DialogInterface, Int) -> Unit) =
        object : ModalDialogInterface.OnClickListener {
            override fun onClick(which: Int) {
                listener(dialog, which)
                dismissAllowingStateLoss()
            }
        }

    /**
     * Children are added in a fixed order: icon, photo, title, message, list, then action button.
     * Absent parts are skipped, and the padding is 16dp on every side.
     */
    private fun createContent(context: Context, dialog: Dialog): View {
        val padding = Screen.dp(16)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        // An icon drawable wins over an icon resource, and a resource of 0 gives no icon.
        val icon = params.icon ?: params.iconRes.takeIf { it != 0 }?.let { context.getDrawable(it) }
        if (icon != null) {
            // mutate gives this drawable its own state, so the tint does not reach other users of
            // the same resource.
            if (params.iconTintAttr != 0) icon.mutate().setTint(VkThemeHelperBase.resolveColor(context, params.iconTintAttr))
            content.addView(ImageView(context).apply { setImageDrawable(icon) })
        }
        params.photo?.let {
            // A radius of half the 72dp side rounds the square view into a circle. The
            // controller's view is then taken out of any earlier parent, because a view that has a
            // parent cannot be added to another.
            it.controller.load(it.url, VKImageController.ImageParams(cornerRadius = if (params.isCircle) Screen.dp(PHOTO_SIZE) / 2 else 0))
            (it.controller.view.parent as? ViewGroup)?.removeView(it.controller.view)
            content.addView(it.controller.view, LinearLayout.LayoutParams(Screen.dp(PHOTO_SIZE), Screen.dp(PHOTO_SIZE)))
        }
        params.title?.let { content.addView(TextView(context).apply { text = it; gravity = Gravity.CENTER }) }
        params.message?.let { content.addView(TextView(context).apply { text = it; gravity = Gravity.CENTER }) }
        params.adapter?.let {
            content.addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = it
            })
        }
        params.action?.let { (title, listener) ->
            content.addView(Button(context).apply {
                text = title
                setOnClickListener {
                    // The action button reports BUTTON_NEUTRAL to its listener, then dismisses the
                    // sheet like the dialog's own buttons.
                    listener(dialog, DialogInterface.BUTTON_NEUTRAL)
                    dismissAllowingStateLoss()
                }
            })
        }
        return content
    }

    /**
     * Buttons dismiss rather than cancel, so this listener hears only a real cancel, and only
     * after the fragment's own handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        params.cancelListener?.onCancel(dialog)
    }

    class Builder(val context: Context) {

        private val params = Params()

        fun setIcon(icon: Drawable?) = apply { params.icon = icon }

        fun setIcon(@DrawableRes icon: Int, @AttrRes tintAttr: Int) = apply {
            params.iconRes = icon
            params.iconTintAttr = tintAttr
        }

        fun setPhoto(request: ModalImageRequest, isCircle: Boolean) = apply {
            params.photo = request
            params.isCircle = isCircle
        }

        fun setTitle(title: CharSequence?) = apply { params.title = title }

        fun setTitle(@StringRes title: Int) = setTitle(context.getString(title))

        fun setMessage(message: CharSequence?) = apply { params.message = message }

        fun setAdapter(adapter: ModalAdapter<*>) = apply { params.adapter = adapter }

        /**
         * listener::onClick adapts the platform listener to the stored lambda; the
         * ModalDialogInterface overloads drop the dialog and pass only which.
         */
        fun setPositiveButton(title: CharSequence, listener: DialogInterface.OnClickListener) =
            apply { params.positive = title to listener::onClick }

        fun setPositiveButton(@StringRes title: Int, listener: DialogInterface.OnClickListener) =
            setPositiveButton(context.getString(title), listener)

        fun setPositiveButton(@StringRes title: Int, listener: ModalDialogInterface.OnClickListener) =
            apply { params.positive = context.getString(title) to { _, which -> listener.onClick(which) } }

        fun setNegativeButton(title: CharSequence, listener: DialogInterface.OnClickListener) =
            apply { params.negative = title to listener::onClick }

        fun setNegativeButton(@StringRes title: Int, listener: ModalDialogInterface.OnClickListener) =
            apply { params.negative = context.getString(title) to { _, which -> listener.onClick(which) } }

        fun setActionButton(title: CharSequence, listener: DialogInterface.OnClickListener) =
            apply { params.action = title to listener::onClick }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener) = apply { params.cancelListener = listener }

        /**
         * The sheet opens fully expanded.
         */
        fun fullScreen() = apply { params.fullScreen = true }

        /**
         * The fragment gets this builder's Params object itself, not a copy. The context must be a
         * FragmentActivity, or the cast throws ClassCastException.
         */
        fun show(tag: String?): ModalBottomSheet {
            val sheet = ModalBottomSheet()
            sheet.params = params
            val activity = context as FragmentActivity
            sheet.show(activity.supportFragmentManager, tag)
            return sheet
        }
    }

    companion object {
        /**
         * The side of the photo view in dp, converted with Screen.dp.
         */
        private const val PHOTO_SIZE = 72
        private const val STATE_EXPANDED = 3
    }
}
