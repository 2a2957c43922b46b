/*
 * Connects the VK client auth library to the app's auth flow. attach stores the host activity and
 * callback and registers a listener. connect shows the fast login bottom sheet. The listener turns
 * each VK login into an AUTHENTICATE_VKCONNECT message that carries a VKConnectAuthResult. attach
 * must run before connect or any listener callback, because both read lateinit fields. The
 * Parcelable methods write and restore nothing, so a delegate rebuilt from a parcel needs attach
 * again.
 */
package ru.pelraro.auth.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.auth.AuthCallback
import ru.pelraro.auth.Message

@SuppressLint("ParcelCreator")
class VKConnectSignInDelegate : LifecycleDelegate {

    /**
     * Set only in attach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var mailCallback: AuthCallback
    /**
     * A single listener instance per delegate, so the add and remove calls refer to the same
     * object.
     */
    private val authCallback = VkAuthListener()

    constructor()

    constructor(parcel: Parcel) : this()

    fun showFastLoginSheet() {
        VkFastLoginBottomSheetFragment.Builder()
            .setDismissOnComplete(true)
            .show(activity.supportFragmentManager, "vkc")
    }

    /**
     * Starts the VK sign-in: its fast login sheet.
     */
    fun connect() = showFastLoginSheet()

    override fun attach(context: FragmentActivity, callback: AuthCallback) {
        activity = context
        mailCallback = callback
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(authCallback)
    }

    override fun onResume() {
        // Registers the same listener again here as well as in attach, so it is added back after
        // onDestroy has removed it.
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onActivityResult(intent: Intent) {
        // no-op
    }

    override fun describeContents() = 0

    /**
     * Nothing is written, so createFromParcel returns a delegate with no activity or callback
     * until attach is called.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        /* no-op */
    }

    inner class VkAuthListener : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            mailCallback.onMessageHandle(
                Message(
                    Message.Id.AUTHENTICATE_VKCONNECT, null,
                    VKConnectAuthResult(
                        accessToken = authResult.accessToken,
                    )
                )
            )
        }

        /**
         * Silent auth fills silentToken, uuid and userId and leaves accessToken null; onAuth does
         * the opposite, so receivers can tell the two paths apart by which token is set.
         */
        override fun onSilentAuth(user: SilentAuthInfo) {
            mailCallback.onMessageHandle(
                Message(
                    Message.Id.AUTHENTICATE_VKCONNECT, null,
                    VKConnectAuthResult(
                        silentToken = user.token,
                        uuid = user.uuid,
                        userId = user.userId
                    )
                )
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<VKConnectSignInDelegate> {
        override fun createFromParcel(parcel: Parcel): VKConnectSignInDelegate {
            return VKConnectSignInDelegate(parcel)
        }

        override fun newArray(size: Int): Array<VKConnectSignInDelegate?> {
            return arrayOfNulls(size)
        }
    }
}
