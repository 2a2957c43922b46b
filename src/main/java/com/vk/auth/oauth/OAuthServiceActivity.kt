/*
 * Hosts an OAuth login for one VkOAuthService passed through the intent, as a transparent activity
 * with no transition animations. onPreCreate reads the service and finishes when it is absent.
 * onCreateInternal then builds an OAuthServicePresenter and attaches this view, and
 * openFirstScreen hands control to that presenter. Activity results go to the presenter, and a
 * false reply ends the activity. Errors show as a dialog that finishes on OK or cancel, or as a
 * toast.
 */
package com.vk.auth.oauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.base.AuthView
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.styledSak

internal class OAuthServiceActivity : VkClientAuthActivity(), AuthView {

    private var service: VkOAuthService? = null

    private lateinit var presenter: OAuthServicePresenter

    override fun onPreCreate() {
        super.onPreCreate()

        // A missing extra, or one of another type, makes the cast throw; the exception is caught
        // and the service stays null.
        service = try {
            @Suppress("DEPRECATION")
            intent?.getSerializableExtra(ARG_SERVICE) as VkOAuthService
        } catch (e: Exception) {
            null
        }

        if (service == null) {
            WebLogger.e("Unsupported OAuth service")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the presenter replies false for this result, the activity closes.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Zero animations, so closing shows no transition; onCreateInternal does the same on
        // entry.
        overridePendingTransition(0, 0)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreateInternal(savedInstanceState)
        // Relies on onPreCreate having set service; checkContinueWithIntent also adds the
        // requirement that it is non-null.
        presenter = OAuthServicePresenter(service!!, VkClientAuthLib.oauthManager)
        presenter.attachView(this)
    }

    override fun checkContinueWithIntent(intent: Intent?): Boolean =
        super.checkContinueWithIntent(intent) && service != null

    override fun getThemeResId(): Int = if (!superappUi.isDarkThemeActive())
        R.style.VkSuperappkit_Light_Transparent else R.style.VkSuperappkit_Dark_Transparent

    override fun openFirstScreen() {
        presenter.onOpenFirstScreen(this)
    }

    /**
     * Left empty: this view keeps no orientation, progress or lock state of its own.
     */
    override fun setUpOrientation() {
    }

    override fun showProgress(active: Boolean) {
    }

    override fun setUiLocked(lock: Boolean) {
    }

    override fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        positiveClick: (() -> Unit)?,
        negativeBtn: String?,
        negativeClick: (() -> Unit)?,
        cancelable: Boolean,
        cancelListener: (() -> Unit)?
    ) {
        val builder = VkBaseAlertDialog.Builder(this.styledSak())
            .setCancelable(cancelable)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ ->
                positiveClick?.invoke()
            }
            .setOnCancelListener {
                cancelListener?.invoke()
            }

        // The negative button is added only when a label is given.
        if (negativeBtn != null) {
            builder.setNegativeButton(negativeBtn) { _, _ ->
                negativeClick?.invoke()
            }
        }

        builder.show()
    }

    override fun showErrorMessage(message: String) {
        // Both OK and cancel finish the activity, so any error shown this way ends the login
        // screen.
        showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            positiveText = getString(R.string.ok),
            positiveClick = ::finish,
            negativeBtn = null,
            negativeClick = null,
            cancelable = true,
            cancelListener = ::finish
        )
    }

    override fun showErrorToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    companion object {

        private const val ARG_SERVICE = "oauthService"

        fun startForService(context: Context, oAuthService: VkOAuthService) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
            // application context.
            val intent = Intent(context, OAuthServiceActivity::class.java)
                .putExtra(ARG_SERVICE, oAuthService)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
