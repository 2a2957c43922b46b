/*
 * Provides a base bottom-sheet dialog fragment that inflates a layout chosen by a subclass, opens
 * fully expanded, caps its width at 480 dp centred in the parent, and is themed through a styled
 * context. That context is built in onAttach and returned by getContext until onDetach clears it.
 * onCreateDialog makes one state callback and stores it in a field for later dialog creations. The
 * callback cancels the dialog when the sheet is hidden and calls onExpanded once per callback
 * instance. The show listener attaches the callback to the sheet behavior, and onDismiss detaches
 * and clears it. onResume matches the navigation bar icon colour to the bar's brightness.
 */
package com.vk.superapp.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.core.util.ColorUtils
import com.vk.core.util.Screen
import com.vk.superapp.utils.styledSak

internal abstract class VkBaseModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onAttach and nulled in onDetach. Since getContext returns this field, getContext
     * gives null before attach and after detach.
     */
    private var styledContext: Context? = null
    private var callback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Layout resource that onCreateView inflates as the sheet content.
     */
    @get:LayoutRes
    protected abstract var layoutId: Int

    /**
     * Height applied to the sheet's layout params when it is shown. -2 is
     * ViewGroup.LayoutParams.WRAP_CONTENT. A value of MATCH_PARENT also sets the peek height to 0.
     */
    protected open val contentHeight get() = -2

    init {
        // Keeps this fragment instance across configuration changes.
        retainInstance = true
    }

    override fun getContext(): Context? = styledContext

    override fun onAttach(context: Context) {
        super.onAttach(context)
        styledContext = createStyledContext(context)
    }

    protected open fun onExpanded() = Unit

    protected open fun createStyledContext(context: Context): Context = context.styledSak()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // A callback still stored from an earlier dialog is reused, and its expandedNotified flag
        // carries over with it, so onExpanded is not called a second time.
        val callback = callback ?: object : BottomSheetBehavior.BottomSheetCallback() {

            private var expandedNotified = false

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet until it is hidden cancels the whole dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.cancel()
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED && !expandedNotified) {
                    expandedNotified = true
                    onExpanded()
                }
            }

        }.also { callback = it }

        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.addBottomSheetCallback(callback)

                    val contentHeight = contentHeight

                    // For a full-height sheet, a peek height of 0 means the collapsed state shows
                    // none of the sheet.
                    if (contentHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        behavior.peekHeight = 0
                    }

                    behavior.state = BottomSheetBehavior.STATE_EXPANDED

                    // Limit the sheet width and center it horizontally in its parent
                    bottomSheet.layoutParams = (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams)
                        .apply {
                            height = contentHeight
                            // Example: a sheet 1000 px wide, where Screen.dp(480) is 960 px,
                            // becomes 960 px wide. A narrower sheet keeps its own width.
                            width = Math.min(bottomSheet.width, Screen.dp(480))
                            gravity = Gravity.START
                        }.also {
                            // Gravity START plus this shift centres the sheet. For example, a 1080
                            // px parent and a 960 px sheet give a translationX of (1080 - 960) / 2
                            // = 60 px. The parent width is read at show time.
                            bottomSheet.translationX =
                                (bottomSheet.parent as ViewGroup).width.minus(it.width).toFloat()
                                    .div(2.0f)
                        }
                }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the window background so that nothing is drawn behind the inflated layout.
        dialog?.window?.setBackgroundDrawable(null)
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDetach() {
        // Clears the styled context from here on, so getContext returns null.
        styledContext = null
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Detaching the callback and clearing the field means the next onCreateDialog
                // builds a fresh callback, with expandedNotified reset to false.
                callback?.let(behavior::removeBottomSheetCallback)
                callback = null
            }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the icon colour follows whatever navigation bar colour the
        // window has at that moment.
        dialog?.window?.let { window ->

            val lightNavigationBar = ColorUtils.isColorLight(window.navigationBarColor)

            // Dark navigation bar icons on a light navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.decorView.let {
                    val flags = it.systemUiVisibility
                    it.systemUiVisibility = if (lightNavigationBar) {
                        flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        // This clears the bit set in the other branch.
                        flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                    }
                }
            }
        }
    }
}
