/*
 * Presenter base for Facebook login. It reports availability when a Facebook app is installed and
 * the Facebook model has auth enabled. A click starts login through the model with a listener that
 * turns the received token into an external-service auth state passed to doAuth. Activity results
 * go to the Facebook model before the base presenter handles them. The model and listener are
 * created lazily, and the installation check is cached per presenter.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.common.R
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthState

abstract class FacebookAuthPresenter<V: AuthView>: BaseAuthPresenter<V>() {

    /**
     * Created from authModel on first use and reused for this presenter's lifetime.
     */
    private val facebookModel: AuthModel.FacebookModel by lazy {
        authModel.createFacebookModel()
    }

    private val facebookTokenListener: FacebookTokenListener by lazy {
        FacebookTokenListener()
    }

    /**
     * Null means the check has not run yet. After that, the first result is reused, so app
     * installs made later are not seen by this presenter.
     */
    private var cachedFbAvailability: Boolean? = null

    private fun isFacebookAppInstalled(context: Context): Boolean {
        var available = cachedFbAvailability
        if (available != null) {
            return available
        } else {
            // every package is checked, without stopping at the first match
            available = facebookPackages.fold(false) { acc, it -> acc or VKUtils.isAppInstalled(context, it) }
            cachedFbAvailability = available
            return available
        }
    }

    fun isFBAuthAvailable(context: Context): Boolean {
        // isFacebookAuthEnabled is read only when an app was found, because && short-circuits.
        return isFacebookAppInstalled(context) && refreshLibDependencies().isFacebookAuthEnabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The Facebook model sees the result first, and the base presenter's return value is
        // passed back.
        refreshLibDependencies().onActivityResult(requestCode, resultCode, data)
        return super.onActivityResult(requestCode, resultCode, data)
    }

    open fun onFBLoginClick(fragment: Fragment) {
        refreshLibDependencies().loginWithFacebook(fragment, facebookTokenListener)
    }

    private fun refreshLibDependencies(): AuthModel.FacebookModel {
        return facebookModel
    }

    private inner class FacebookTokenListener : AuthModel.FacebookTokenListener {
        override fun onTokenGotten(token: String) {
            // The token is wrapped as a state for the "facebook" external service and sent through
            // the normal doAuth path.
            doAuth(VkAuthState.byExternalService("facebook", token))
        }

        override fun onTokenFail() {
            view?.showErrorMessage(getString(R.string.vk_auth_error))
        }
    }

    companion object {
        private val facebookPackages = arrayOf(
            "com.facebook.orca",
            "com.facebook.katana",
            "com.example.facebook",
            "com.facebook.android"
        )
    }
}
