/*
 * Builds the login screen around a looping, horizontally scrolling list of mail-service logos and
 * an email field whose domain part drives the app theme. onCreateView wires the views, creates the
 * service list provider, and starts the logo list centred on the first service. Tapping a logo or
 * the main icon goes through setLoginDomain, which applies that service's colour scheme and swaps
 * the domain in the login field. Typing an '@' does the same theme lookup through
 * EmailDomainWatcher. The step screens and a keyboard listener adjust social buttons, restore
 * links and logo visibility for each auth step.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates
import ru.pelraro.auth.EmailServiceResources.MailServiceResources
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.universal.screen.AuthStepListener as ChangeThemeResolver
import ru.pelraro.ui.gradient.ColorScheme
import ru.pelraro.util.CloudUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.ProgressController

@LogConfig(logLevel = Level.D, logTag = "LeelooUniversalLoginScreenFragment")
class LeelooUniversalLoginScreenFragment : UniversalLoginScreenFragment(), AuthResultListener {

    private var logoRecyclerView: RecyclerView? = null
    private var container: FrameLayout? = null
    private var logoIcon: ImageView? = null
    private var backButton: ImageView? = null

    /**
     * Delegates.notNull makes any read before onCreateView has assigned it throw instead of
     * yielding zero.
     */
    private var offset: Int by Delegates.notNull()

    private lateinit var dataProvider: ServiceListProvider
    /**
     * Taken from the hosting activity in onCreateView; every theme change in this fragment is
     * reported through it.
     */
    private lateinit var changeThemeResolver: ChangeThemeResolver

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base fragment must return a view here; the !! turns a null layout into an immediate
        // crash.
        val layout = super.onCreateView(inflater, container, savedInstanceState)!!
        logoIcon = layout.findViewById(R.id.icon)
        backButton = layout.findViewById(R.id.back_button)
        this.container = layout.findViewById(R.id.container)
        val resources = requireContext().resources

        val horizontalRecycleviewOffset = resources.getDimensionPixelSize(R.dimen.leeloo_logo_login_recycleview_offset)
        offset = horizontalRecycleviewOffset

        // The hosting activity must implement the listener type, or this checked cast fails as the
        // view is built.
        changeThemeResolver = CastUtils.checkedCastTo(activity, ChangeThemeResolver::class.java)
        logoRecyclerView = layout.findViewById(R.id.logo_recycleview)
        logoRecyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Must be created before the adapter and centerLogoList, because both read the service
        // list from it.
        dataProvider = ServiceListProvider(requireContext())

        val adapter = ServiceLogoAdapter(dataProvider , this , requireContext())
        logoRecyclerView?.adapter = adapter

        val centerLayoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        logoRecyclerView?.layoutManager = centerLayoutManager

        centerLogoList()

        backButton?.setOnClickListener { navigateBack() }

        logoIcon?.setOnClickListener {
            MailAppDependencies.analytics(context).logMailClick()
            // Logo taps are ignored while the login layout is gone, so the field is only rewritten
            // when it is on screen.
            if(loginLayout.visibility != View.GONE){
                val service = MailServiceResources.MAILRU.defaultDomain
                val theme= MailServiceResources.MAILRU.theme
                setLoginDomain(service , theme)
            }
        }

        layout.findViewById<View>(R.id.vkconnect_button).setOnClickListener {
            createPresenter().loginWithVkConnect()
        }
        return layout
    }

    /**
     * Scrolls the tapped logo into view, logs the chosen service, then applies its domain and
     * theme exactly as a manual pick would.
     */
    override fun onAuthError(position: Int ,service : String , theme : ColorScheme) {
        logoRecyclerView?.smoothScrollToPosition(position)
        MailAppDependencies.analytics(context).logoListClick(service)
        setLoginDomain(service , theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoginError(message: String) {
        passwordErrorView.showError(message)
        errorView.showError(message)
    }

    /**
     * Clears the input first, so the error is shown over an empty form.
     */
    override fun showErrorAndReset(message: String, grantVisible: Boolean) {
        resetInput()
        passwordErrorView.showError(message)
        errorView.showError(message)
    }

    /**
     * Maps each two-step auth step to the inner screen variant that sets this screen's button
     * visibility.
     */
    override fun initScreens() {
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = PasswordStep()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = NoRestoreStep()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = SmsStep()
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = LoginStep()
    }

    override fun createRestoreCallback(): ProgressController.KeyboardListener {
        return keyboardListener()
    }

    inner class EmailDomainWatcher : UniversalLoginScreenFragment.LoginEditWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(text, start, before, count)
            val email = text.toString()
            email.indexOf('@').takeIf { it != -1 }?.let { index ->
                val domain = email.substring(index, email.length)
                dataProvider.findThemeForLogin(domain).also {
                    changeThemeResolver.onStepResult(it)
                }
            }
        }
    }

    inner class SmsStep : MailTwoStepLoginScreenFragment.PasswordWithSmsScreen() {
        override fun apply() {
            super.apply()
            socialLoginButtons.isVisible = false
            restoreInnerPassword?.isVisible = true
        }
    }

    inner class NoRestoreStep : MailTwoStepLoginScreenFragment.PasswordWithoutRestoreScreen() {
        override fun apply() {
            super.apply()
            socialLoginButtons.isVisible = false
            restoreInnerPassword?.isVisible = false
        }
    }

    inner class PasswordStep : MailTwoStepLoginScreenFragment.PasswordScreen() {
        override fun apply() {
            super.apply()
            socialLoginButtons.isVisible = false
            restoreInnerPassword?.isVisible = true
            // Installs the shared logo-hiding listener only for this step, through
            // createRestoreCallback.
            progressController.setKeyboardListener(createRestoreCallback())
        }
    }

    inner class LoginStep : UniversalLoginScreenFragment.LoginStepScreen() {

        /**
         * Evaluated once per LoginStep on the first apply and then cached; NONE mode adds no
         * locking, so it is read from the UI-driven apply only.
         */
        private val socialLoginEnabledLazy = lazy(LazyThreadSafetyMode.NONE) {
            val configuration = ConfigurationRepositoryImpl.from(context).configuration
            val socialLoginConfig = configuration.socialLoginConfig
            CloudUtils.isSocialLoginSupported() && !isLoginForBind && socialLoginConfig.isEnabled && socialLoginConfig.isVisible
        }

        private val isSocialLoginVisible: Boolean
            get() = socialLoginEnabledLazy.value

        override fun apply() {
            super.apply()
            socialLoginButtons?.isVisible = isSocialLoginVisible
        }

        override fun createLoginWatcher(): TextWatcher = EmailDomainWatcher()

    }

    /**
     * Every call returns the same listener instance, so repeated PasswordStep applies do not stack
     * new listeners.
     */
    private fun keyboardListener(): ProgressController.KeyboardListener = keyboardListenerLazy.value

    private val keyboardListenerLazy: Lazy<LogoAlphaKeyboardListener> = lazy { LogoAlphaKeyboardListener() }

    private inner class LogoAlphaKeyboardListener : ProgressController.KeyboardListener {
        override fun onKeyboardShown() {
            if (backButton == null || logoIcon == null) {
                return
            }
            // The logo is hidden only when the back button sits at or below the logo's top, and
            // its alpha is zeroed so the later fade-in starts from transparent.
            if (backButton!!.top >= logoIcon!!.top) {
                with(logoIcon!!) {
                    visibility = View.GONE
                    alpha = 0.0f
                }
            }
        }

        override fun onKeyboardHidden() {
            if (logoIcon == null) {
                return
            }
            // Fades in over 400 ms only when the keyboard-shown branch hid it; VISIBLE is set in
            // the start action so the alpha animation is seen from 0 to 1.
            if (logoIcon!!.visibility == View.GONE) {
                logoIcon!!.animate()
                        .setInterpolator(LinearInterpolator())
                        .setDuration(400L)
                        .alpha(1.0f)
                        .setStartDelay(0)
                        .withStartAction {
                            logoIcon?.visibility = View.VISIBLE
                        }
                        .start()
            }
        }
    }

    private fun setLoginDomain( service:String , theme:ColorScheme) {
        // The theme is applied before the text changes, so it follows the tapped service even when
        // the field is empty.
        changeThemeResolver.onStepResult(theme)
        var text = loginEdit.text.toString()
        val index = text.indexOf('@')
        // Drop the domain already typed, then append the chosen one
        if(index != -1) {
            text = text.replaceRange(index until text.length, "")
        }
        // Example: "user@old" becomes "user", so startPosition is 4 and the cursor lands just
        // before the appended service domain, ready for the name to be edited.
        val startPosition = text.length
        loginEdit.setText("$text$service")
        loginEdit.setSelection(startPosition)
        focusAndShowKeyboard(loginEdit)
    }

    private fun centerLogoList() {

        // Start in the middle of the looping list, aligned to the first service
        var centerPosition = 1_073_741_823

        // The service list must be non-empty, since a size of 0 makes this modulo throw. Example
        // with 5 services: 1_073_741_823 % 5 = 3, so the start position becomes 1_073_741_820, a
        // multiple of 5 that lines up with the first service.
        val remainder = centerPosition % dataProvider.services.size
        centerPosition -= remainder

        // Jumping one item short and then smooth-scrolling gives a single short animated step onto
        // the aligned position instead of a long scroll.
        logoRecyclerView?.scrollToPosition(centerPosition - 1)
        logoRecyclerView?.smoothScrollToPosition(centerPosition)
    }

}
