/*
 * Builds the login-flow phone screen: createArgs packs the auth state and sid into a Bundle, and
 * createPresenter reads both back to build an EnterPhoneAuthPresenter.
 */
package com.vk.auth.enterphone

import android.os.Bundle
import com.vk.auth.main.VkAuthState

open class EnterPhoneAuthFragment : EnterPhoneFragment() {

    override fun createPresenter(savedInstanceState: Bundle?): EnterPhonePresenter {
        // Both values must be present in the arguments as written by createArgs; a missing
        // arguments Bundle or key throws here.
        val sid: String = arguments?.getString("sid")!!
        val authState: VkAuthState = arguments?.getParcelable("authState")!!
        return EnterPhoneAuthPresenter(sid, authState)
    }

    companion object {
        fun createArgs(authState: VkAuthState, sid: String?) : Bundle {
            return Bundle(2).apply {
                putParcelable("authState", authState)
                putString("sid", sid)
            }
        }
    }
}
