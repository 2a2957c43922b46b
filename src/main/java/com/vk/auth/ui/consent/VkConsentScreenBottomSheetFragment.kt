/*
 * Bottom sheet hosting a VkConsentView. newInstance stores the optional avatar photo URL from
 * SilentAuthInfo in the fragment arguments, and onViewCreated reads it back and hands it to the
 * view.
 */
package com.vk.auth.ui.consent

import android.os.Bundle
import android.view.View
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo

internal class VkConsentScreenBottomSheetFragment : VkAuthBottomSheetFragment() {

    override var layoutId = R.layout.vk_consent_bottom_sheet_fragment

    override fun getTheme(): Int = R.style.ConsentScreenBottomSheetTheme

    private lateinit var vkConsentView: VkConsentView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vkConsentView = view.findViewById(R.id.vk_consent_view)
        // The URL is null when newInstance got no authInfo or its photo200 is null, and that null
        // is passed on unchanged.
        vkConsentView.setAvatarUrl(arguments?.getString(KEY_AVATAR_URL))
    }

    companion object {

        private const val KEY_AVATAR_URL = "avatarUrl"
        fun newInstance(authInfo: SilentAuthInfo? = null): VkConsentScreenBottomSheetFragment =
            VkConsentScreenBottomSheetFragment().apply {
                // The bundle is sized for its single avatar entry.
                arguments = Bundle(1).apply {
                    putString(KEY_AVATAR_URL, authInfo?.photo200)
                }
            }
    }

}
