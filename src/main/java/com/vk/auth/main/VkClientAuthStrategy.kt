/*
 * Replaces the "not my account" step of the sign-up strategy with a bottom sheet that asks whether
 * the profile found belongs to the user. A tap on the sheet's positive button sends the user to
 * login and password entry. A tap on the negative button shows the unavailable-account modal for
 * profiles with two-factor auth and otherwise moves the flow on to the phone data screen. The
 * activity used for the sheet, the icon and the modal comes from the router.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.client.R
import com.vk.auth.unavailable.UnavailableAccountModal
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.palette.VkThemeHelperBase

internal open class VkClientAuthStrategy(
    context: Context,
    signUpDataHolder: SignUpDataHolder,
    router: VkClientAuthRouter,
    signUpModel: SignUpModel,
    statSender: AuthStatSender?,
    usersStore: UsersStore?,
    trustedHashProvider: TrustedHashProvider?,
    signUpDataScreenOrder: List<SignUpRouter.DataScreen>
) : SignUpStrategy(context, signUpDataHolder, router, signUpModel, statSender, usersStore, trustedHashProvider, signUpDataScreenOrder, false) {
    override fun onNotMyAccountClick(profileInfo: ProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        // This cast throws ClassCastException unless signUpRouter is a VkClientAuthRouter.
        val activity = (signUpRouter as VkClientAuthRouter).activity
        // mutate gives this drawable its own state, so the tint does not reach other uses of the
        // same resource. If getDrawable returns null, the sheet gets a null icon.
        val icon = activity.getDrawable(R.drawable.vk_ic_user_circle_outline_56)?.apply {
            mutate()
            setTint(VkThemeHelperBase.resolveColor(activity, R.attr.vk_landing_primary_button_background))
        }
        val onClickListener = object : ModalDialogInterface.OnClickListener {
            // Both buttons share this listener, so which tells them apart; -1 and -2 are the
            // platform's positive and negative dialog button values.
            override fun onClick(which: Int) {
                when (which) {
                    // positive button
                    -1 -> {
                        signUpRouter.openEnterLoginPassword(true)
                    }
                    // negative button
                    -2 -> {
                        // A profile protected by two-factor auth cannot simply be continued with a
                        // new phone, so it gets a separate modal instead of the next data screen.
                        if (profileInfo.has2FA) {
                            UnavailableAccountModal(profileInfo, phone).open(activity)
                        } else {
                            openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
                        }
                    }
                }
            }
        }
        ModalBottomSheet.Builder(activity)
            .setIcon(icon)
            .setTitle(R.string.vk_connect_profile_exists_question)
            .setPositiveButton(R.string.vk_connect_profile_exists_yes, onClickListener)
            .setNegativeButton(R.string.vk_connect_profile_exists_no, onClickListener)
            .show("NotMyAccount")
    }
}
