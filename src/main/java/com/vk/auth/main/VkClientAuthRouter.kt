/*
 * Customises the sign-up router's screens for the client auth activity. Each create*OpenInfo
 * method builds the fragment, tag and arguments for one screen, and the matching open or
 * open*Internal method passes that info to the inherited open. Because the create methods are
 * open, a subclass can swap a screen while the open flow stays the same. The enter-phone path
 * depends on the constructor flag: when it is set, the host activity is finished instead.
 */
package com.vk.auth.main

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.DefaultAuthRouter.OpenInfo
import com.vk.auth.DefaultSignUpRouter
import com.vk.auth.RestoreUtils
import com.vk.auth.avatarpicker.AuthAvatarPickerActivity
import com.vk.auth.ui.askpassword.VkAskPasswordBottomSheetFragment
import com.vk.auth.vkui.blocked.BlockedAuthVkUiFragment
import com.vk.auth.vkui.restore.RestoreAuthVkUiFragment
import com.vk.superapp.core.api.models.BanInfo

open class VkClientAuthRouter(
    activity: VkClientAuthActivity,
    fragmentManager: FragmentManager,
    fragmentContainerId: Int,
    private val isEnterPhoneScreenDisabled: Boolean
) : DefaultSignUpRouter(activity, fragmentManager, fragmentContainerId) {
    /**
     * Subclasses can override this to replace the ask-password sheet; the hash reaches the
     * fragment only through the arguments built by createArgs.
     */
    protected open fun createAskPasswordOpenInfo(hash: String): OpenInfo {
        return OpenInfo(VkAskPasswordBottomSheetFragment(), "ASK_PASSWORD", VkAskPasswordBottomSheetFragment.createArgs(hash), false, false)
    }

    override fun createBanScreenOpenInfo(banInfo: BanInfo): OpenInfo {
        return OpenInfo(BlockedAuthVkUiFragment(), "BANNED", BlockedAuthVkUiFragment.createArgs(banInfo))
    }

    /**
     * Keeps everything the parent builds for the phone screen and only sets makeAsRoot to true on
     * it.
     */
    override fun createEnterPhoneSignUpOpenInfo(sid: String?): OpenInfo {
        return super.createEnterPhoneSignUpOpenInfo(sid).apply {
            makeAsRoot = true
        }
    }

    /**
     * Both the page URL and the login query parameter come from RestoreUtils. restoreReason drives
     * the URL, and login is combined with restoreReason for the query parameter.
     */
    override fun createRestoreOpenInfo(login: String?, restoreReason: RestoreReason): OpenInfo {
        return OpenInfo(RestoreAuthVkUiFragment(), "RESTORE", RestoreAuthVkUiFragment.createArgs(RestoreUtils.getUrlFrom(restoreReason), RestoreUtils.getLoginQueryParameter(login, restoreReason)))
    }

    /**
     * The extend hash is used as the sheet's hash argument, so callers need only this method and
     * not the OpenInfo factory.
     */
    fun openAskPassword(extendHash: String) {
        open(createAskPasswordOpenInfo(extendHash))
    }

    /**
     * The picker is started from the given fragment, so its result returns to that fragment's
     * onActivityResult under requestCode.
     */
    override fun openAvatarPicker(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(Intent(activity, AuthAvatarPickerActivity::class.java), requestCode)
    }

    override fun openBanScreenInternal(banInfo: BanInfo) {
        open(createBanScreenOpenInfo(banInfo))
    }

    override fun openEnterPhoneInternal(sid: String?) {
        // With the flag set, the phone screen is never shown and finishing the activity ends the
        // flow at this point.
        if (!isEnterPhoneScreenDisabled) {
            super.openEnterPhoneInternal(sid)
        } else {
            activity.finish()
        }
    }

    override fun openRestoreInternal(login: String?, restoreReason: RestoreReason) {
        open(createRestoreOpenInfo(login, restoreReason))
    }

    companion object
}
