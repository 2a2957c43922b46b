/*
 * Hosts the client's auth flow in a single activity. onCreate runs the hooks in a fixed order,
 * builds a Config whose router targets this activity's fragment container, hands the config to
 * AuthLib and registers a callback that finishes the activity on sign-in. The first screen opens
 * only on a fresh start, because after recreation the fragment manager restores the screens
 * itself. Saving state and release go through AuthLib, and both are skipped when onCreate stopped
 * before the config was built. start passes an optional phone and sid, and only the two together
 * skip the phone screen.
 */
package com.vk.auth.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi

/**
 * Host of the client's auth screens: sets AuthLib up with a [VkClientAuthRouter] on this
 * activity's fragment container and opens the first screen. Subclasses hook in through
 * onPreCreate, onCreateInternal, checkContinueWithIntent and openFirstScreen.
 */
open class VkClientAuthActivity : AppCompatActivity() {

    protected lateinit var authConfig: Config

    /**
     * The screen closes once the user has signed in.
     */
    private val authCallback = object : AuthCallback {
        override fun onAuth(authResult: AuthResult) = finish()
    }

    /**
     * Properties initialize in declaration order, so router is built before strategy uses it.
     * dataHolder comes from SignUpConfig, restored from savedState.
     */
    open class Config(activity: VkClientAuthActivity, savedState: Bundle?) : SignUpConfig(savedState) {
        override val router = VkClientAuthRouter(activity, activity.supportFragmentManager, R.id.fragment_container, false)
        override val statSender: AuthStatSender? = null
        override val credentialsManager = CredentialsManager.DUMMY
        override val strategy: SignUpStrategy = VkClientAuthStrategy(activity, dataHolder, router, VkClientAuthLib.authModel,
            null, null, null, VkClientAuthLib.signUpScreensOrder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the theme and super.onCreate, so a subclass can act before any view or
        // fragment exists.
        onPreCreate()
        // The theme is set before super.onCreate, so restored fragments are inflated with it.
        setTheme(getThemeResId())
        super.onCreate(savedInstanceState)
        // Returning here leaves authConfig unset, which is why onSaveInstanceState and onDestroy
        // check isInitialized.
        if (!checkContinueWithIntent(intent)) {
            finish()
            return
        }
        setUpOrientation()
        onCreateInternal(savedInstanceState)
        if (savedInstanceState == null) {
            openFirstScreen()
        }
    }

    protected open fun onPreCreate() {
    }

    protected open fun onCreateInternal(savedInstanceState: Bundle?) {
        // This id is the container the Config's router is given, so the screens are placed into
        // this view.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        authConfig = Config(this, savedInstanceState)
        AuthLib.init(this, authConfig, savedInstanceState)
        // Removed again in onDestroy, so AuthLib does not keep calling a destroyed activity.
        AuthLib.addAuthCallback(authCallback)
    }

    /**
     * False when the activity was already finished before it could show anything.
     */
    protected open fun checkContinueWithIntent(intent: Intent?): Boolean = !isFinishing

    override fun getThemeResId(): Int = superappInternalUi.getSakTheme(superappUi)

    @Suppress("SourceLockedOrientationActivity")
    protected open fun setUpOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * A phone confirmed on the fast login screen goes on to its code check; otherwise the phone
     * is asked for.
     */
    protected open fun openFirstScreen() {
        val phone = intent?.getStringExtra(EXTRA_PHONE)
        val sid = intent?.getStringExtra(EXTRA_SID)
        // Both extras are needed. A phone without a sid still goes to the phone screen.
        if (phone != null && sid != null) {
            // The SMS wait is counted from now, with CodeState.DEFAULT_DELAY.
            authConfig.router.openBaseCheck(VkAuthState.forDirectAuth(sid, phone), phone, sid,
                CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY), false)
        } else {
            authConfig.router.openEnterPhone()
        }
    }

    companion object {
        private const val EXTRA_PHONE = "phone"
        private const val EXTRA_SID = "sid"

        fun start(context: Context, phone: String? = null, sid: String? = null) {
            val intent = Intent(context, VkClientAuthActivity::class.java)
                .putExtra(EXTRA_PHONE, phone)
                .putExtra(EXTRA_SID, sid)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::authConfig.isInitialized) AuthLib.saveState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AuthLib.removeAuthCallback(authCallback)
        // Releases only a config that was actually built, since an early finish in onCreate skips
        // onCreateInternal.
        if (::authConfig.isInitialized) AuthLib.release(authConfig)
    }
}
