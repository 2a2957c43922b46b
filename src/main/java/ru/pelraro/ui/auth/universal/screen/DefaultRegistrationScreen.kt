/*
 * Supplies the standard registration screen. applyStyle changes no theme, initialize loads the
 * picture background, and each registration step uses a reg_* layout. initialize casts
 * picture_background to ImageView, so that view must already be in the inflated layout.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.ui.PictureBackgroundLoader

class DefaultRegistrationScreen(private val activity: Activity) : RegistrationScreen {
    override fun applyStyle() {
        // no-op
    }

    override fun initialize() {
        PictureBackgroundLoader.create(
            activity,
            activity.findViewById<View>(R.id.picture_background) as ImageView,
            R.color.bg_placeholder
        ).load()
    }

    override val switcherLayout: Int
        get() = R.layout.reg_switcher
    override val confirmPhoneLayout: Int
        get() = R.layout.reg_confirm_phone
    override val confirmQuestionLayout: Int
        get() = R.layout.reg_confirm_question
    override val libverifyLayout: Int
        get() = R.layout.registration_libverify
    override val createAccountLayout: Int
        get() = R.layout.reg_create_account
}
