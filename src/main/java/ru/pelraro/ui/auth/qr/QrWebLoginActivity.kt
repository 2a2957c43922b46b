/*
 * Hosts the QR web-login flow as a screen that shows only a progress spinner while a presenter
 * drives it through the QrWebLoginView methods. On first creation it builds a presenter that reads
 * the launch intent. After a configuration change it reattaches the presenter retained from the
 * previous instance. Account choice goes through ChooseAccountActivity and comes back in
 * onActivityResult to the presenter. Each ending (success, expiry, network error, no accounts)
 * opens another screen with a callback extra that shows the matching popup there, and then this
 * activity finishes.
 */
package ru.pelraro.ui.auth.qr

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.qr.QrWebLoginPresenter.QrWebLoginView
import ru.pelraro.ui.auth.qr.confirm.ExpiredFragment
import ru.pelraro.ui.auth.qr.confirm.NetworkErrorFragment
import ru.pelraro.ui.auth.qr.confirm.NoAccountsFragment
import ru.pelraro.ui.auth.qr.confirm.QrSuccessFragment
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.ChooseAccountActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener
import ru.pelraro.webcomponent.chrometabs.OpenMode

@LogConfig(logTag = "QrWebLoginActivity", logLevel = Level.D)
class QrWebLoginActivity : AppCompatActivity(), QrWebLoginView {

    private lateinit var presenter: QrWebLoginPresenter
    private lateinit var loadingView: View

    class ShowQrExpiredPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            QrPopupDialog.show(activity, ExpiredFragment.newInstance())
        }
    }

    class ShowNetworkErrorPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            QrPopupDialog.show(activity, NetworkErrorFragment.newInstance())
        }
    }

    class ShowNoAccountsPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            QrPopupDialog.show(activity, NoAccountsFragment.newInstance())
        }
    }

    class ShowSuccessPopup(val login: String) : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            QrPopupDialog.show(activity, QrSuccessFragment.newInstance(login))
        }
    }

    // Opens the target screen, which runs the callback to show a popup, and closes this one
    private fun openScreen(activity: Class<*>, callback: ActivityCallback) {
        val intent = Intent(this@QrWebLoginActivity, activity).apply {
            putExtra("extra_callback", callback)
        }
        startActivity(intent)
        // Finishing right after starting the target takes this screen off the back stack, so Back
        // from the popup's screen does not return to the spinner.
        finish()
    }

    // Full-screen layout with a centered progress bar
    private fun createLoadingView(): View {
        return FrameLayout(this, null, 0).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(ProgressBar(this@QrWebLoginActivity), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    /**
     * The extras set ChooseAccountActivity up for the QR action: no domain filtering, a single
     * pick, a blank toolbar title and the QR header. Page and step are passed through unchanged.
     */
    override fun openChooseAccount(page: String, step: String) {
        val intent = Intent(this, ChooseAccountActivity::class.java)
        intent.putExtra(getString(R.string.extra_action), ChooseAccountActivity.Action.QR.name)
        intent.putExtra(getString(R.string.should_filter_domains), false)
        intent.putExtra("extra_page", page)
        intent.putExtra("allow_single_choose", true)
        intent.putExtra("toolbar_text", " ")
        intent.putExtra("step", step)
        intent.putExtra("header_text", getString(R.string.qr_choose_account))
        // The chosen account comes back through onActivityResult under the same CHOOSE_ACCOUNT
        // request code.
        startActivityForResult(intent, RequestCode.CHOOSE_ACCOUNT.id())
    }

    override fun showNetworkError(where: QrWebLoginView.LoginTarget) {
        openScreen(where.targetClass, ShowNetworkErrorPopup())
    }

    override fun showNoAccountsLogin() {
        // Unlike expiry and network errors, this takes no LoginTarget and always opens
        // MailRuLoginActivity.
        openScreen(MailRuLoginActivity::class.java, ShowNoAccountsPopup())
    }

    override fun showQrExpired(where: QrWebLoginView.LoginTarget) {
        openScreen(where.targetClass, ShowQrExpiredPopup())
    }

    override fun openUrlInTab(url: String) {
        try {
            CustomTabOpener(url).apply {
                // The tab is opened from the application context, which is not an activity, so the
                // new-task flag is required.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setOpenMode(OpenMode.CUSTOM_TAB)
            }.open(applicationContext)
        } catch (e: Exception) {
            // A failure to open the tab only shows a generic error toast. The flow itself is not
            // ended and the presenter is not told.
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
        }
    }

    override fun onLoginSuccess(login: String) {
        val target = when {
            // With no SessionCallbacks located, the portal screen is opened, otherwise
            // SlideStackActivity. Either screen shows the success popup for the login.
            Locator.locate(this, SessionCallbacks::class.java).isEmpty() -> MailPortalActivity::class.java
            else -> SlideStackActivity::class.java
        }
        openScreen(target, ShowSuccessPopup(login))
    }

    override fun dismiss() {
        finish()
    }

    override fun hideProgress() {
        loadingView.visibility = View.GONE
    }

    fun showProgress() {
        loadingView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val id = requestCode
        if (id == RequestCode.CHOOSE_ACCOUNT.id()) {
            // A cancelled pick, or an OK result without data, is handled like an expired token:
            // the presenter is told and the screen closes.
            if (resultCode == RESULT_OK && data != null) {
                showProgress()
                // The !! throws if a successful result lacks the account_login extra.
                val login: String = data.getStringExtra("account_login")!!
                presenter.onAccountSelected(login)
            } else {
                presenter.onTokenExpired()
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = createLoadingView()
        setContentView(loadingView)
        // The launch intent is handled on first creation, or when no presenter was retained. A
        // recreated activity reuses the retained presenter instead of starting the flow again.
        if (savedInstanceState == null || lastCustomNonConfigurationInstance == null) {
            presenter = QrWebLoginPresenterImpl(applicationContext, this)
            presenter.handleIntent(intent)
        } else if (lastCustomNonConfigurationInstance != null) {
            // Reuse the presenter retained across the configuration change
            presenter = lastCustomNonConfigurationInstance as QrWebLoginPresenter
            presenter.attachView(this)
        }
        ToolbarConfigurator().configure(this, CustomToolbar(this))
        StatusBarHelper.applyLeelooStyle(this)
    }

    override fun onDestroy() {
        // The presenter is detached on every destroy, including one caused by a configuration
        // change. The next instance reattaches it in onCreate.
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        // The presenter returned here comes back through lastCustomNonConfigurationInstance in the
        // next instance's onCreate.
        return presenter
    }

}
