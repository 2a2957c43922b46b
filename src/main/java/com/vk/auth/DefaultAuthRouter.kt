/*
 * Moves the auth flow between screens. Each open* method builds an OpenInfo with the screen, its
 * tag and its arguments, then hands it to open. open either shows a DialogFragment or replaces the
 * container's fragment in a transaction. Subclasses can change how screens open by overriding open
 * or the two create*OpenInfo factories. The landing and exchange-login screens open as roots,
 * which clears the back stack. Urls and email go to other apps through intents, and a missing app
 * is ignored.
 */
package com.vk.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.enterphone.EnterPhoneAuthFragment
import com.vk.auth.init.exchange.ExchangeLoginFragment
import com.vk.auth.init.loginpass.EnterLoginPasswordFragment
import com.vk.auth.init.welcome.ChooseAuthMethodFragment
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.auth.SmsCheckAuthFragment
import com.vk.auth.verification.url.UrlCheckFragment
import com.vk.auth.vkui.blocked.BlockedAuthVkUiFragment
import com.vk.auth.vkui.restore.RestoreAuthVkUiFragment
import com.vk.superapp.core.api.models.BanInfo

/**
 * Opens the auth screens as fragments in the activity's container; a bottom sheet (a
 * DialogFragment) is shown over the current screen instead.
 */
open class DefaultAuthRouter(
    val activity: Activity,
    protected val fragmentManager: FragmentManager,
    protected val fragmentContainerId: Int
) : AuthRouter {

    /**
     * A screen to open under [tag]. [makeAsRoot] clears the back stack first; a screen not added to
     * the back stack can't be returned to.
     */
    class OpenInfo(
        val fragment: Fragment,
        val tag: String,
        val args: Bundle? = null,
        val addToBackStack: Boolean = true,
        val withAnimation: Boolean = true
    ) {
        /**
         * Set after construction, as openLanding and openExchangeLogin do with apply; a root
         * screen is never added to the back stack.
         */
        var makeAsRoot: Boolean = false
    }

    /**
     * Looked up again on every read, so after the back stack is popped it returns whatever is then
     * in the container.
     */
    protected val lastFragment: Fragment?
        get() = fragmentManager.findFragmentById(fragmentContainerId)

    /**
     * False when the screen can't be opened now (the activity already saved its state).
     */
    protected open fun open(openInfo: OpenInfo): Boolean {
        // A commit after the state is saved would throw, so the screen is dropped and false
        // returned; none of the open* methods here use the result.
        if (fragmentManager.isStateSaved) return false
        val fragment = openInfo.fragment
        if (openInfo.args != null) fragment.arguments = openInfo.args
        // A dialog is shown over the current screen, and makeAsRoot, addToBackStack and
        // withAnimation are not applied to it.
        if (fragment is DialogFragment) {
            fragment.show(fragmentManager, openInfo.tag)
            return true
        }
        if (openInfo.makeAsRoot) {
            // Pops every entry synchronously, so the lastFragment reads below already see what
            // stays in the container once the stack is empty.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = fragmentManager.beginTransaction()
        // No transition for the first screen, when the container is empty.
        if (openInfo.withAnimation && lastFragment != null) {
            transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        transaction.replace(fragmentContainerId, fragment, openInfo.tag)
        // The first screen and root screens get no back-stack entry, so back can never pop to an
        // empty container.
        if (openInfo.addToBackStack && !openInfo.makeAsRoot && lastFragment != null) {
            transaction.addToBackStack(openInfo.tag)
        }
        // commit, not commitNow: the transaction runs later on the main thread.
        transaction.commit()
        return true
    }

    protected open fun createBanScreenOpenInfo(banInfo: BanInfo): OpenInfo =
        OpenInfo(BlockedAuthVkUiFragment(), "BANNED", BlockedAuthVkUiFragment.createArgs(banInfo))

    protected open fun createRestoreOpenInfo(login: String?, restoreReason: RestoreReason): OpenInfo =
        OpenInfo(RestoreAuthVkUiFragment(), "RESTORE", RestoreAuthVkUiFragment.createArgs(RestoreUtils.getUrlFrom(restoreReason), RestoreUtils.getLoginQueryParameter(login, restoreReason)))

    override fun openEnterPhone(authState: VkAuthState, validationSid: String) {
        open(OpenInfo(EnterPhoneAuthFragment(), "ENTER_PHONE", EnterPhoneAuthFragment.createArgs(authState, validationSid)))
    }

    override fun openBaseCheck(authState: VkAuthState, phoneMask: String, validationSid: String, initialCodeState: CodeState, useLoginInRestore: Boolean) {
        open(OpenInfo(SmsCheckAuthFragment(), "VALIDATE", SmsCheckAuthFragment.createArgs(phoneMask, authState, validationSid, initialCodeState, useLoginInRestore)))
    }

    override fun openRestore(login: String?, restoreReason: RestoreReason) {
        open(createRestoreOpenInfo(login, restoreReason))
    }

    override fun openUrlCheck(authState: VkAuthState, redirectUrl: String) {
        open(OpenInfo(UrlCheckFragment(), "URL_CHECK", UrlCheckFragment.createArgs(authState, redirectUrl)))
    }

    override fun openExchangeLogin() {
        // As a root it clears the back stack, so back can't return to the screens before it.
        open(OpenInfo(ExchangeLoginFragment(), "EXCHANGE_LOGIN").apply { makeAsRoot = true })
    }

    /**
     * The code libverify sends is checked like an SMS code.
     */
    override fun openLibVerifyCheck(authState: VkAuthState, phone: String, phoneMask: String, validationSid: String) {
        open(OpenInfo(SmsCheckAuthFragment(), "VALIDATE", SmsCheckAuthFragment.createArgs(phoneMask, authState, validationSid)))
    }

    override fun openLanding() {
        open(OpenInfo(ChooseAuthMethodFragment(), "LANDING").apply { makeAsRoot = true })
    }

    override fun openEnterLoginPassword(withCloseButton: Boolean, login: String) {
        open(OpenInfo(EnterLoginPasswordFragment(), "LOGIN_PASSWORD", EnterLoginPasswordFragment.createArgs(withCloseButton, login)))
    }

    override fun openBanScreen(banInfo: BanInfo) {
        open(createBanScreenOpenInfo(banInfo))
    }

    override fun openUrl(url: String) {
        try {
            // When no app can handle the intent, startActivity throws and the catch swallows it,
            // so nothing is shown to the user.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // no browser
        }
    }

    override fun openEmailApp(email: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
        } catch (e: Exception) {
            // no mail app
        }
    }
}
