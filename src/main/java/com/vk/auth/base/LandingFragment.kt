/*
 * Base for auth landing screens: it tints the toolbar navigation with the landing primary-button
 * background color and lets authUiManager update the logo.
 */
package com.vk.auth.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vk.auth.common.R
import com.vk.palette.VkThemeHelperBase

abstract class LandingFragment <P : AuthPresenter<*>> : BaseAuthFragment<P>() {

    protected var logo: ImageView? = null

    override val toolbarNavigationTint: Int get() {
        return VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_landing_primary_button_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the layout has no logo view, logo stays null and updateLandingLogo is not called.
        logo = view.findViewById<ImageView?>(R.id.logo)
            ?.also { logo -> authUiManager.updateLandingLogo(logo) }
    }

}
