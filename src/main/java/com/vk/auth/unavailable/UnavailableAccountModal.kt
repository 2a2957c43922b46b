/*
 * Shows a bottom sheet for an account that cannot be used on the entered phone. Both buttons
 * report to one listener built around a presenter, which turns a click into a support email or a
 * switch to another number.
 */
package com.vk.auth.unavailable

import android.content.Context
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.client.R
import com.vk.core.ui.bottomsheet.ModalBottomSheet

/**
 * The unavailable-account screen as a bottom sheet: write to support, or try another number.
 */
internal class UnavailableAccountModal(private val profileInfo: ProfileInfo, private val phone: String) {

    /**
     * Each call builds its own presenter and listener, so two sheets opened one after another
     * share no state.
     */
    fun open(context: Context) {
        val listener = UnavailableAccountModalListener(UnavailableAccountPresenter(profileInfo, phone))
        // The title puts the phone into the string as given. The action button hands only the
        // clicked button id to the same listener as the positive button.
        ModalBottomSheet.Builder(context)
            .setTitle(context.getString(R.string.vk_auth_sign_up_account_unavailable_message, phone))
            .setPositiveButton(R.string.vk_auth_unavailable_account_support, listener)
            .setActionButton(context.getString(R.string.vk_auth_unavailable_account_other_phone)) { _, which -> listener.onClick(which) }
            .show("UnavailableAccount")
    }
}
