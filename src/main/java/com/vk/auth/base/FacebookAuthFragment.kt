/*
 * Base fragment that finds the Facebook login button, routes its clicks to the presenter and shows
 * it only when the presenter reports Facebook auth as available. The button is also disabled while
 * the UI is locked.
 */
package com.vk.auth.base

import android.os.Bundle
import android.view.View
import com.vk.auth.common.R
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setVisible

abstract class FacebookAuthFragment<P : FacebookAuthPresenter<*>> : LandingFragment<P>(), AuthView {

    protected lateinit var facebookLoginButton: View

    override fun onDestroyView() {
        // The presenter is detached before the base teardown runs.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        facebookLoginButton = view.findViewById<View>(R.id.login_via_fb_button)
            .apply {
                setOnClickListener { presenter.onFBLoginClick(this@FacebookAuthFragment) }
            }

        setFacebookButtonVisible(true)
    }

    protected fun setFacebookButtonVisible(wantedVisibility: Boolean) {
        // The requested visibility is ANDed with the presenter's availability check, so passing
        // true can still hide the button.
        if (wantedVisibility && presenter.isFBAuthAvailable(requireContext())) {
            facebookLoginButton.setVisible()
        } else {
            facebookLoginButton.setInvisible()
        }
    }

    override fun setUiLocked(lock: Boolean) {
        // Locking touches only this button's enabled state.
        facebookLoginButton.isEnabled = !lock
    }
}
