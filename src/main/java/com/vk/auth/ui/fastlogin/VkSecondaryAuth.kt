/*
 * Describes an extra sign-in option for the fast login screen: each option carries its button
 * text, colors, small icon and linked external service, and builds its own silent auth provider
 * and tinted drawables. SberId is the only subtype shown here. The companion maps an option to an
 * integer id, 0 for none and 1 for SberId, so a nullable option is written to and read from a
 * Parcel as a single int.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.auth.client.R
import com.vk.palette.VkThemeHelperBase
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider

sealed class VkSecondaryAuth(
    @StringRes
    val loginText: Int,
    @ColorRes
    val backgroundColor: Int,
    @ColorRes
    val foregroundColor: Int,
    @DrawableRes
    val appIcon24: Int,
    val externalService: VkExternalService
) {

    abstract fun createSilentAuthInfoProvider(context: Context): SilentAuthInfoProvider
    abstract fun getButtonIcon28(context: Context): Drawable?
    abstract fun getToolbarPicture(context: Context): Drawable?

    object SberId : VkSecondaryAuth(
        loginText = R.string.vk_connect_sber_id_login,
        backgroundColor = R.color.vk_sber_id_background,
        foregroundColor = R.color.vk_sber_id_foreground,
        appIcon24 = R.drawable.vk_app_icon_sber_24,
        externalService = VkExternalService.Sberbank
    ) {
        // This provider ignores the timeout, always returns an empty list and reports that no
        // users can exist, so this option never offers silent users.
        override fun createSilentAuthInfoProvider(context: Context) = object : SilentAuthInfoProvider {
            override fun getSilentAuthInfos(timeout: Long) = emptyList<SilentAuthInfo>()
            override fun canUsersExist() = false
        }

        override fun getButtonIcon28(context: Context): Drawable? = getDrawable(
            context,
            R.drawable.vk_logo_sber_28,
            ContextCompat.getColor(context, R.color.vk_sber_id_button_icon)
        )

        // The tint comes from a theme attribute resolved against the given context, while the
        // button icon above uses a fixed color resource.
        override fun getToolbarPicture(context: Context): Drawable? = getDrawable(
            context,
            R.drawable.vk_vkconnect_and_sberid_logo,
            VkThemeHelperBase.resolveColor(context, R.attr.vk_placeholder_icon_foreground_secondary)
        )
    }

    companion object {

        const val ID_NONE = 0
        const val ID_SBER = 1

        /**
         * mutate is called before tinting so the tint changes only this drawable instance and not
         * the state shared with other drawables loaded from the same resource; a missing resource
         * yields null.
         */
        private fun getDrawable(context: Context, @DrawableRes iconRes: Int, tintColor: Int): Drawable? =
            ContextCompat.getDrawable(context, iconRes)?.apply { mutate() }?.apply { DrawableCompat.setTint(this, tintColor) }

        fun createFromParcel(parcel: Parcel) = fromInt(parcel.readInt())

        /**
         * Every id other than ID_SBER, ID_NONE included, gives null, so toInt(null) = 0 reads back
         * as null.
         */
        fun fromInt(id: Int): VkSecondaryAuth? = when (id) {
            ID_SBER -> SberId
            else -> null
        }

        fun toInt(secondaryAuth: VkSecondaryAuth?) = when (secondaryAuth) {
            is SberId -> ID_SBER
            else -> ID_NONE
        }

        fun writeToParcel(secondaryAuth: VkSecondaryAuth?, dest: Parcel) {
            dest.writeInt(toInt(secondaryAuth))
        }
    }
}
