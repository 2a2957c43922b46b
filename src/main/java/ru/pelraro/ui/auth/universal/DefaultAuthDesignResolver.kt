/*
 * Supplies a fixed design for the universal login screen: error views wrap the password and login
 * input layouts, the theme is the universal window, and two-step login is switched off.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.my.mail.R
import ru.pelraro.auth.AuthErrorView
import ru.pelraro.ui.auth.InputErrorHolder
import ru.pelraro.ui.auth.TwoStepAuthPresenter

/**
 *  Default nothing todo resolver
 */
class DefaultAuthDesignResolver : UniversalAuthView {

    /**
     * The primary error holder wraps the password input layout, while the secondary one wraps the
     * login input layout.
     */
    override fun getPrimaryErrorView(view: View): AuthErrorView = InputErrorHolder(view.findViewById<TextInputLayout>(R.id.error_password_input))
    override fun getSecondaryErrorView(view: View): AuthErrorView = InputErrorHolder(view.findViewById<TextInputLayout>(R.id.error_login_input))
    override fun getTheme(): TwoStepAuthPresenter.View.Theme = TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW
    override fun isTwoStep(): Boolean = false
}
