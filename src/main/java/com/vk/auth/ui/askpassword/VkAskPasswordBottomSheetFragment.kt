/*
 * A bottom-sheet dialog fragment that keeps the extend hash in its arguments and passes it to the
 * VkAskPasswordView in its layout once that view exists. Cancelling the dialog finishes the host
 * activity, so dismissing the sheet ends the whole flow.
 */
package com.vk.auth.ui.askpassword

import android.app.Dialog
import android.os.Bundle
import android.view.View

import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthBottomSheetFragment

class VkAskPasswordBottomSheetFragment : VkAuthBottomSheetFragment() {

    companion object {
        /**
         * The same key is used for the fragment arguments and for the activity intent extra.
         */
        const val EXTRA_HASH = "extra_hash"

        fun createArgs(hash: String): Bundle {
            return Bundle().apply {
                putString(VkAskPasswordBottomSheetFragment.EXTRA_HASH, hash)
            }
        }

        fun newInstance(hash: String): VkAskPasswordBottomSheetFragment {
            val fragment = VkAskPasswordBottomSheetFragment()
            fragment.arguments = VkAskPasswordBottomSheetFragment.createArgs(hash)
            return fragment
        }
    }

    /**
     * Defaults to the bottom-sheet layout; setting it replaces it.
     */
    override var layoutId = R.layout.vk_ask_password_bottomsheet

    override fun getTheme(): Int {
        return R.style.FastLoginBottomSheetTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnCancelListener {
            // A cancel, such as a back press or a tap outside, also closes the host activity
            // instead of leaving it empty.
            activity?.finish()
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val askView: VkAskPasswordView = view.findViewById(R.id.vk_ask_pass_view)
        // The view builds its presenter in its constructor, so the hash can be set at this point.
        // The !! throws if the arguments lack the hash, which createArgs always puts in.
        askView.setExtendHash(arguments?.getString(EXTRA_HASH)!!)
    }
}
