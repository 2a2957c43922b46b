/*
 * Hosts a child fragment inside a bottom-sheet dialog whose shape depends on the device type. On
 * tablets the sheet is transparent, rounded at top and bottom, capped at 600 dp tall with 24 dp of
 * bottom padding, and peeks at the full screen height. On phones it is rounded only at the top,
 * fills the height, and peeks at 70% of the real screen height. onResume sets the window width to
 * the screen width, capped at 480 dp. A dialog recreated from saved state skips this setup and is
 * dismissed 100 ms later.
 */
package com.vk.superapp.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.core.util.Screen
import kotlin.math.roundToInt

internal abstract class VkBottomSheetContainerDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Pixel limits, computed once when the companion object is initialised.
         */
        private val MAX_WIDTH = Screen.dp(480)
        private val MAX_HEIGHT = Screen.dp(600)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the theme is already in place when
        // onCreateDialog runs.
        setStyle(STYLE_NORMAL, R.style.VkBottomSheetTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // A restored dialog is closed shortly after it is recreated
        if (savedInstanceState != null) {
            // The show listener and clipping setup below are skipped after a restore.
            // dismissAllowingStateLoss lets the dismissal go ahead even if state has already been
            // saved.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    dismissAllowingStateLoss()
                },
                100
            )
            return dialog
        }

        // Lets content draw outside the outline of the decor view.
        dialog.window?.decorView?.setClipToOutline(false)

        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as? BottomSheetDialog)?.let { parent ->
                parent
                    .findViewById<View>(R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        if (Screen.isDeviceTablet(context)) {
                            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
                        }

                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        // Example phone peek height: a real screen height of 2000 px gives 0.7 ×
                        // 2000 = 1400 px.
                        behavior.peekHeight = when {
                            Screen.isDeviceTablet(context) -> Screen.height()
                            else -> (Screen.realHeight().toFloat()
                                .times(0.7f)).roundToInt()
                        }
                    }
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_bottom_sheet_container,
            container,
            false
        ).apply {
            (findViewById<View>(R.id.rounded_container) as VkRoundedTopFrameLayout).let {
                // Uses the fragment's context here, because inside apply the receiver is the
                // inflated view.
                if (Screen.isDeviceTablet(this@VkBottomSheetContainerDialogFragment.context)) {
                    it.sides = setOf(
                        VkRoundedTopFrameLayout.CornerSide.BOTTOM,
                        VkRoundedTopFrameLayout.CornerSide.TOP
                    )

                    // The container is only capped when the screen is taller than MAX_HEIGHT.
                    // Otherwise it keeps the height set in the layout.
                    if (Screen.height() > MAX_HEIGHT) {
                        it.layoutParams = it.layoutParams.apply {
                            height = MAX_HEIGHT
                        }
                    }

                    setPadding(paddingLeft, paddingTop, paddingRight, Screen.dp(24))
                } else {
                    it.sides = setOf(VkRoundedTopFrameLayout.CornerSide.TOP)
                    it.layoutParams = it.layoutParams.apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }

            // On restore this is skipped, because the fragment manager re-adds the saved child
            // fragment itself.
            if (savedInstanceState == null) {
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.rounded_container, childFragment)
                    .commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireDialog()
            .window
            ?.setLayout(
                when {
                    // Example: a 1000 px wide screen with a 1440 px cap gets 1000 px. If the
                    // dialog has no window, this throws.
                    Screen.width() < MAX_WIDTH -> Screen.width()
                    else -> MAX_WIDTH
                },
                ViewGroup.LayoutParams.MATCH_PARENT
            ) ?: throw IllegalArgumentException("Required value was null.")
    }

    protected abstract fun createChildFragment(): Fragment

    /**
     * Read in onCreateView on a fresh creation only, and added into rounded_container.
     */
    protected abstract val childFragment: Fragment
}
