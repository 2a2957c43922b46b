/*
 * A transparent host activity for the ask-password screen, started from any context with an extend
 * hash in its intent. Its first screen is opened through the auth router with that hash, and the
 * restore screen is opened through AuthVkUiActivity. Window transitions are turned off on entry
 * and exit, and finishing is delayed briefly.
 */
package com.vk.auth.ui.askpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.vkui.AuthVkUiActivity
import com.vk.auth.vkui.restore.RestoreAuthVkUiFragment
import com.vk.superapp.bridges.superappUi

class VkAskPasswordActivity : VkClientAuthActivity(), VkAskPasswordContract.Router {

    companion object {

        fun start(context: Context, extendHash: String) {
            val intent = Intent(context, VkAskPasswordActivity::class.java)
            // NEW_TASK lets start be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(VkAskPasswordBottomSheetFragment.EXTRA_HASH, extendHash)
            context.startActivity(intent)
        }
    }

    override fun setUpOrientation() {}

    override fun getThemeResId(): Int {
        return if (superappUi.isDarkThemeActive()) {
            R.style.VkSuperappkit_Dark_Transparent
        } else {
            R.style.VkSuperappkit_Light_Transparent
        }
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreateInternal(savedInstanceState)
    }

    override fun finish() {
        // super.finish runs 150 ms later on the current thread's looper, so this finish must be
        // called from a thread that has a Looper.
        Handler().postDelayed({
            super.finish()
            overridePendingTransition(0, 0)
        }, 150)
    }

    override fun openFirstScreen() {
        // The !! throws if the activity was started without the hash extra; start always puts one
        // in.
        authConfig.router.openAskPassword(intent.getStringExtra(VkAskPasswordBottomSheetFragment.EXTRA_HASH)!!)
    }

    override fun openRestore() {
        AuthVkUiActivity.start(this, RestoreAuthVkUiFragment::class.java, RestoreAuthVkUiFragment.createArgs(null, null))
    }
}
