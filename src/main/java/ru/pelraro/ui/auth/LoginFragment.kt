/*
 * Adapts an inherited authentication screen: it inflates the base layout under a login theme and
 * can add a toolbar. It picks the account type and auth-code behavior from the configuration
 * repository. On each pause, unless restore is skipped, it schedules background work to return to
 * the entered login. It also starts mailbox sync before the inherited loader runs, and cancels
 * app-wide arbiter requests along with the inherited ones.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.auth.AuthCodeChecker
import ru.pelraro.auth.AuthFragment
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.BundleExtras
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController
import ru.pelraro.util.CloudUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailLoginScreenFragment")
open class LoginFragment : AuthFragment(), AuthCodeChecker.Callback {

    /**
     * Schedules the return work only when all three hold: cloud is available, the service type is
     * a mail domain and the login is non-empty; otherwise it does nothing. The package check runs
     * first even when nothing gets scheduled.
     */
    protected open fun restoreAuthLogin(context: Context) {
        val isContactsAvailable = BundleExtras.isPackageInstalled(context, "com.my.mail")
        if (CloudUtils.isCloudAvailable()) {
            if (emailServiceType.isMailDomain) {
                if (login != null && login.isNotEmpty()) {
                    val helper = SessionRestoreHelper(context)
                    helper.scheduleReturnWork(LoginParams(login, emailServiceType, Authenticator.Type.DEFAULT, isContactsAvailable))
                }
            }
        }
    }

    override fun startMailboxLoader() {
        // Sync is started before the inherited loader, not after it.
        MailboxSyncController.from(context).syncTask.start()
        super.startMailboxLoader()
    }

    override fun requestAuthCodeIfEnabled() {
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.configuration
        // When auth codes are disabled no check is made, so the checker never calls
        // onCodeAuthAvailable from here.
        if (configuration.isAuthCodeEnabled) {
            AuthCodeChecker(context).checkAuthCode(login, this)
        }
    }

    override fun getAccountType(login: String, useInternalPattern: Boolean): Authenticator.Type {
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.configuration
        // The flag only selects which configured pattern the login is matched against; the second
        // argument of the lookup is always null here.
        val pattern = if (useInternalPattern) {
            configuration.internalPattern
        } else {
            configuration.externalPattern
        }
        return Authenticator.getAccountType(login, null, pattern)
    }

    override fun onCodeAuthAvailable() {
        LOG.d("onCodeAuthAvailable")
        // Availability alone is not enough; the inherited guard can still stop the request.
        if (canRequestAuthCode()) {
            requestAuthCode()
        }
    }

    override fun cancelArbiterRequests() {
        super.cancelArbiterRequests()
        // Skipped while the fragment has no activity, since then there is no application context
        // to find the arbiter.
        activity?.applicationContext?.let {
            Locator.locate(it, RequestArbiter::class.java).cancelAll()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Wrapping the inflater makes the inherited layout take the login theme instead of the
        // activity's.
        val contextWrapper = ContextThemeWrapper(activity, R.style.MailRuLogin_Theme)
        val contextInflater = inflater.cloneInContext(contextWrapper)
        val view = super.onCreateView(contextInflater, container, savedInstanceState)
        val config = AuthenticatorConfig.getInstance()
        // When enabled, a transparent toolbar whose navigation acts as the back button is inserted
        // as child 0 of the inherited view, which must be a ViewGroup or the cast throws.
        if (config.isShowToolbar) {
            val toolbar: Toolbar = Toolbar(requireContext()).apply {
                title = getString(R.string.add_your_email)
                setBackgroundColor(Color.TRANSPARENT)
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
                setNavigationOnClickListener { this@LoginFragment.requireActivity().onBackPressed() }
            }
            (view as ViewGroup).addView(toolbar, 0)
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Restore is attempted on every pause, not only when the screen is left for good.
        if (!isRestoreSkipped) {
            context?.let {
                restoreAuthLogin(it)
            }
        }
    }

    override fun getAuthPackage(): String {
        return "com.my.mail"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val LOG = Log.getLog(LoginFragment::class.java)
    }
}
