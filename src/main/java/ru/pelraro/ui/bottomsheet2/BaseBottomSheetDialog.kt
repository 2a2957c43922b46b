/*
 * Base bottom-sheet dialog that applies a fixed style and opens its sheet fully expanded. onCreate
 * sets the style. onViewCreated registers a one-shot global-layout listener. After the first
 * layout pass, that listener finds the sheet view inside the dialog and sets its
 * BottomSheetBehavior to expanded, logging an error instead of throwing if this fails.
 */
package ru.pelraro.ui.bottomsheet2

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.StyleRes
import ru.pelraro.ui.ViewIds

@LogConfig(logTag = "BaseBottomSheetDialog",
        logLevel = Level.D)
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        private val log = Log.getLog(BaseBottomSheetDialog::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.bottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is read at this point and may be null, in which case the listener does
        // nothing.
        val onGlobalLayoutListener = ExpandOnLayoutListener(view, dialog)
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    // Expands the bottom sheet once, after the first layout pass.
    private class ExpandOnLayoutListener(private val targetView: View,
                                         private val dialog: Dialog?) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing itself first keeps this to a single run, even if expanding throws or later
            // layout passes occur.
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            try {
                dialog?.findViewById<View>(ViewIds.bottomSheet)
                        ?.let {
                            BottomSheetBehavior.from(it)
                                    .apply {
                                        state = BottomSheetBehavior.STATE_EXPANDED
                                    }
                        }
            } catch (e: Exception) {
                // BottomSheetBehavior.from throws when the found view has no bottom-sheet
                // behavior, and the sheet then keeps its default state.
                log.e("Unable to expand dialog!", e)
            }

        }
    }
}
