/*
 * Base for the library's bottom sheets. The view is inflated from layoutId, and on every start the
 * sheet's container is resized to getContentHeight and forced open to its expanded state.
 */
package com.vk.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of the auth library showing the layout layoutId, opened fully at
 * getContentHeight.
 */
abstract class VkAuthBottomSheetFragment : BottomSheetDialogFragment() {

    @get:LayoutRes
    abstract var layoutId: Int

    /**
     * Subclasses override this to give a fixed pixel height. The default wraps the content.
     */
    open fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onStart() {
        // This must run after super.onStart, which shows the dialog; only then can the sheet
        // container be found. Without the container there is nothing to resize, so the method
        // returns.
        super.onStart()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams = sheet.layoutParams.apply { height = getContentHeight() }
        // Expanding here keeps the sheet from stopping at its collapsed peek height.
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
