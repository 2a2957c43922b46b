/*
 * Fragment for the start screen where the user picks how to authenticate. It inflates its layout
 * and wires the sign-up, login and already-have-account buttons to the presenter's handlers. It
 * then attaches itself to the presenter as its view. The Facebook button's bottom margin is set to
 * a fixed fraction of the height from VKUtils.height, on view creation and again on every
 * configuration change.
 */
package com.vk.auth.init.welcome

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.FacebookAuthFragment
import com.vk.auth.common.R
import com.vk.stat.scheme.SchemeStat

internal open class ChooseAuthMethodFragment : FacebookAuthFragment<ChooseAuthMethodPresenter>() {

    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.START

    private fun updateButtonMargin() {
        val layoutParams = facebookLoginButton.layoutParams as ViewGroup.MarginLayoutParams
        // The height is multiplied by the fraction and truncated, so a height of 2000 gives
        // 257.87, which becomes a margin of 257.
        layoutParams.bottomMargin = (VKUtils.height(requireContext()) * 0.12893553223388307).toInt()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the margin after rotation or another configuration change, because the height
        // may have changed.
        updateButtonMargin()
    }

    override fun createPresenter(savedInstanceState: Bundle?): ChooseAuthMethodPresenter {
        return ChooseAuthMethodPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_choose_auth_method_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // apply returns the view itself, so the chain turns off fitsSystemWindows and then goes on
        // to find the sign-up button.
        view.apply { fitsSystemWindows = false }
            .findViewById<View>(R.id.sign_up_button).setOnClickListener { presenter.onSignUpClick() }
        view.findViewById<View>(R.id.login_button).setOnClickListener { presenter.onLoginClick() }
        view.findViewById<View>(R.id.already_have_account).setOnClickListener { presenter.onAlreadyHaveAccountClick() }
        updateButtonMargin()
        // Attaching comes last, after the listeners and margin are in place.
        presenter.attachView(this)
    }

    companion object
}
