/*
 * Supplies the Leeloo registration screen. applyStyle sets the LeelooReg theme on its own,
 * separate from initialize. initialize sets up the status bar and puts a GradientBackground
 * drawable on picture_background, and each step uses a leeloo_* layout.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import android.view.View
import com.my.mail.R
import ru.pelraro.ui.PictureBackgroundLoader
import ru.pelraro.ui.gradient.GradientBackground

class LeelooRegistrationScreen(private val activity :Activity) : RegistrationScreen {
    private val themeHelper = GradientBackground(activity)

    override fun applyStyle() {
        activity.setTheme(R.style.LeelooReg)
    }

    override fun initialize() {
        // Used without a null check, so picture_background must exist in the current layout.
        val background = activity.findViewById<View>(R.id.picture_background)
        PictureBackgroundLoader.setupStatusBar(activity)
        background.background = themeHelper.createDrawable()
    }

    override val switcherLayout: Int
        get() = R.layout.leeloo_reg_switcher
    override val confirmPhoneLayout: Int
        get() = R.layout.leeloo_reg_confirm_phone
    override val confirmQuestionLayout: Int
        get() = R.layout.leeloo_reg_confirm_question
    override val libverifyLayout: Int
        get() = R.layout.leeloo_registration_libverify
    override val createAccountLayout: Int
        get() = R.layout.leeloo_reg_create_account
}
