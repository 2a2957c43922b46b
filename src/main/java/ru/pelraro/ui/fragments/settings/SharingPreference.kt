package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * The pictures of the "tell a friend" row: one button for each way of sharing.
 */
object SharingPreference {

    enum class ShareButtons(val drawableRes: Int) {
        APPS(R.drawable.share_button_apps),
        SMS(R.drawable.share_button_sms),
        EMAIL(R.drawable.share_button_email)
    }

    @JvmStatic
    fun create(context: Context, button: ShareButtons): Drawable =
        ContextCompat.getDrawable(context, button.drawableRes)!!
}
