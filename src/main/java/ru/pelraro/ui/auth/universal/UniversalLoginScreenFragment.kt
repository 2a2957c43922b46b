/*
 * Login fragment for the universal auth design, built on MailTwoStepLoginScreenFragment.
 * createPresenter fetches a design resolver from UniversalAuthFactory, and two-step switching,
 * error views and theme are then routed through it, so those overrides depend on createPresenter
 * having run first. It records how the user reached the login domain (typed, suggested, or
 * changed) and sends that state to analytics on proceed and sign-in. It also adds one suggestion
 * per configured domain and installs step screens that hide the base restore link in favor of an
 * inner one.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountSearchHost
import ru.pelraro.auth.AuthErrorView
import ru.pelraro.auth.BaseLoginScreenFragment
import ru.pelraro.auth.Message
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.ProgressController

@LogConfig(logTag = "UniversalLoginScreenFragment", logLevel = Level.D)
open class UniversalLoginScreenFragment : MailTwoStepLoginScreenFragment() {

    /**
     * Delegates.notNull throws if this is read before createPresenter assigns it.
     */
    private var authDesignResolver by Delegates.notNull<UniversalAuthView>()

    protected var restoreInnerPassword: View? = null
        private set

    private var emailServicesLogos: View? = null
    private lateinit var addAccountButton: FontTextView

    /**
     * Set on the first login text change, so the edit-started event is sent once per fragment
     * instance even if several watchers are attached.
     */
    private var loginEdited = false
    private var domainSuggestionState = DomainSuggestionState()

    override fun isTwoStepEnabled(): Boolean {
        return authDesignResolver.isTwoStep()
    }

    protected override fun createSuggestionsBuilder(potentialLogin: String, context: Context): BaseLoginScreenFragment.SuggestionsBuilder {
        return DomainSuggestionsBuilder(potentialLogin, context)
    }

    protected override fun createMessageHandler(): Message.MessageHandler {
        return OtherDomainLoginCallback()
    }

    /**
     * The whole activity finishes when it holds neither a welcome nor a bind-email fragment;
     * otherwise the base dismiss runs. The host activity is cast to AccountSearchHost.
     */
    override fun dismiss() {
        val activity = activity
        CastUtils.checkedCastTo(activity, AccountSearchHost::class.java)
        val searcher = activity as AccountSearchHost
        if (searcher.findWelcomeFragment() == null && searcher.findBindEmailFragment() == null) {
            getActivity()?.finish()
        } else {
            super.dismiss()
        }
    }

    protected override fun createPrimaryErrorView(view: View): AuthErrorView {
        return authDesignResolver.getPrimaryErrorView(view)
    }

    protected override fun createErrorView(view: View): AuthErrorView {
        return authDesignResolver.getSecondaryErrorView(view)
    }

    /**
     * Registers this class's step screens under each step key, so the universal variants are used
     * in place of the base ones.
     */
    override fun initScreens() {
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = PasswordStepScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = PasswordWithoutRestoreStepScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = PasswordWithSmsStepScreen()
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = LoginStepScreen()
    }

    //Using to track it in signIn
    private fun rememberSuggestedDomain(position: Int) {
        // The item is stored only when it differs, case-sensitively, from the current suggestion,
        // so picking the same entry again does not set isChanged.
        val item = domainAdapter.getItem(position)
        val suggestedDomain = domainSuggestionState.suggestedDomain

        if (suggestedDomain == null || !suggestedDomain.equals(item, ignoreCase = false)) {
            domainSuggestionState.selectDomain(item)
        }
    }

    //Using to track it in signIn
    fun getSuggestionState(): DomainSuggestionState.State {
        // No picked suggestion gives FIRST. A suggestion that no longer equals the login text
        // gives FOURTH. A suggestion that still matches gives THIRD if an earlier, different pick
        // was replaced, otherwise SECOND. Picking a@x, then a@y, and keeping it yields THIRD.
        val suggestedDomain = domainSuggestionState.suggestedDomain

        if (suggestedDomain == null) {
            return DomainSuggestionState.State.FIRST
        }
        return if (!suggestedDomain.equals(login, ignoreCase = false)) {
            DomainSuggestionState.State.FOURTH
        } else if (domainSuggestionState.isChanged) {
            DomainSuggestionState.State.THIRD
        } else {
            DomainSuggestionState.State.SECOND
        }
    }

    override fun onProceedClick() {
        val ctx = context
        if (ctx != null) {
            // The flow state is reported before the base proceed runs; it is skipped while the
            // fragment has no context.
            MailAppDependencies.analytics(ctx)
                    .sendDomainSuggestionFlowAnalytics(getSuggestionState().state)
        }
        super.onProceedClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned in onCreate, so the listener exists before the view is created; subclasses can
        // supply another through createRestoreCallback.
        keyboardListener = createRestoreCallback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class is expected to return a non-null view here.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        loginInput.clearFocus()

        // The inner restore view may be absent from the layout, so it stays nullable and the step
        // screens check it before use.
        restoreInnerPassword = view.findViewById<View>(R.id.restore_inner_password)
        addAccountButton = view.findViewById<View>(R.id.add_account_container) as FontTextView
        restoreInnerPassword?.setOnClickListener(restorePasswordClickListener)
        emailServicesLogos = view.findViewById(R.id.email_services_logos_imageview)
        emailServicesLogos?.setOnClickListener { MailAppDependencies.analytics(context).imageClickedAnalytic() }
        addAccountButton.setOnClickListener(addAccountClickListener)

        return view
    }

    override fun onSignInClick() {
        val ctx = context
        if (ctx != null) {
            // Sign-in sends the same flow-state event as proceed.
            MailAppDependencies.analytics(ctx)
                    .sendDomainSuggestionFlowAnalytics(getSuggestionState().state)
        }
        super.onSignInClick()
    }

    protected override fun onDomainSelected(position: Int) {
        rememberSuggestedDomain(position)
        val item = domainAdapter.getItem(position)
        // A suggestion is reported only if splitting on '@' gives exactly two parts; a null item
        // gives an empty list and skips the report.
        val parts = item?.split('@') ?: listOf()
        if (parts.size == 2) {
            val configRepo = ConfigurationRepository.from(context)
            val config = configRepo.configuration
            // The domain's index in the configured list is capped at 50, so index 73 is sent as
            // 50. A domain that is not found (-1) sends nothing.
            val orderIndex = config.domains.indexOf(parts[1])
            val currentSuggestionIndex = if (orderIndex > 50) 50 else orderIndex
            val ctx = context
            if (currentSuggestionIndex >= 0 && ctx != null) {
                MailAppDependencies.analytics(ctx)
                        .sendDomainClickedAnalytics(currentSuggestionIndex)
            }
        }
        super.onDomainSelected(position)
    }

    protected open fun createRestoreCallback(): ProgressController.KeyboardListener {
        return RestorePasswordCallback()
    }

    override fun createPresenter(): UniversalTwoStepAuthPresenter {
        // The resolver must be assigned here, before any resolver-backed override is called.
        authDesignResolver = UniversalAuthFactory().create()
        return UniversalTwoStepAuthPresenter(requireContext().applicationContext, authDesignResolver.getTheme(), this)
    }

    override fun onAuthError(errorMessage: String?, error: Int) {
        super.onAuthError(errorMessage, error)
        // With no message, the generic network error text is shown instead.
        if (errorMessage != null) {
            showError(errorMessage)
        } else {
            showError(resources.getString(R.string.network_error))
        }
    }

    /**
     * Remembers the last picked suggestion. isChanged turns true once a later pick replaces an
     * earlier one and is never reset.
     */
    class DomainSuggestionState {
        var isChanged: Boolean = false
            private set
        var suggestedDomain: String? = null
            private set

        fun selectDomain(domain: String?) {
            if (suggestedDomain != null) {
                isChanged = true
            }
            suggestedDomain = domain
        }

        /**
         * These strings are the values sent with the domain suggestion flow analytics event.
         */
        enum class State constructor(val state: String) {
            FIRST("enteredManually"),
            SECOND("suggestSelected"),
            THIRD("suggestChanged"),
            FOURTH("changedManually")
        }
    }

    /**
     * Builds one account@domain string per configured domain, in configuration order, reusing a
     * single buffer.
     */
    private class DomainSuggestionsBuilder constructor(private val account: String, private val context: Context) : BaseLoginScreenFragment.SuggestionsBuilder {
        private val buffer = StringBuilder()

        private fun appendDomain(domain: String, suggestions: MutableList<String>) {
            val account = buffer.append(account).append('@').append(domain).toString()
            suggestions.add(account)
            // Clearing the buffer keeps the next suggestion from starting with the previous one.
            buffer.setLength(0)
        }

        override fun build(): android.util.Pair<Int, List<String>> {
            val configRepo = ConfigurationRepository.from(context)
            val config = configRepo.configuration
            val domains = config.domains
            val suggestions = ArrayList<String>(domains.size)
            for (domain in domains) {
                appendDomain(domain, suggestions)
            }
            // The suggested event is sent only when at least one domain exists.
            if (domains.size != 0) {
                MailAppDependencies.analytics(context)
                        .sendLoginDomainSuggested()
            }
            return Pair(5, suggestions)
        }
    }

    open inner class LoginStepScreen : MailTwoStepLoginScreenFragment.LoginScreen() {
        override fun apply() {
            super.apply()
            // The login watcher is attached when the login step is applied; subclasses can replace
            // it through createLoginWatcher.
            loginInput.addTextChangedListener(createLoginWatcher())
        }

        protected open fun createLoginWatcher(): TextWatcher {
            return LoginEditWatcher()
        }
    }

    inner class PasswordStepScreen : MailTwoStepLoginScreenFragment.PasswordScreen() {
        override fun apply() {
            super.apply()
            // The base restore link is hidden. The inner restore view found in onCreateView is
            // shown instead when the layout has one.
            mRestorePassword.visibility = View.GONE
            if (restoreInnerPassword != null) {
                restoreInnerPassword!!.visibility = View.VISIBLE
            }
        }
    }

    inner class PasswordWithSmsStepScreen : MailTwoStepLoginScreenFragment.PasswordWithSmsScreen() {
        override fun apply() {
            super.apply()
            // The SMS step hides both restore links and shows the SMS view.
            mRestorePassword.visibility = View.GONE
            if (restoreInnerPassword != null) {
                restoreInnerPassword!!.visibility = View.GONE
            }
            smsView?.visibility = View.VISIBLE
        }
    }

    inner class PasswordWithoutRestoreStepScreen : MailTwoStepLoginScreenFragment.PasswordWithoutRestoreScreen() {
        override fun apply() {
            super.apply()
            // This step shows neither restore link nor the SMS view.
            mRestorePassword.visibility = View.GONE
            if (restoreInnerPassword != null) {
                restoreInnerPassword!!.visibility = View.GONE
            }
            smsView?.visibility = View.GONE
        }
    }

    /**
     * Installed as the keyboard listener in onCreate; it toggles only the base restore link and
     * leaves the inner one alone.
     */
    inner class RestorePasswordCallback : MailTwoStepLoginScreenFragment.ContainerVisibilityListener() {

        override fun hideRestorePassword() {
            mRestorePassword.visibility = View.GONE
        }

        override fun showRestorePassword() {
            mRestorePassword.visibility = View.VISIBLE
        }
    }

    inner class OtherDomainLoginCallback : MailTwoStepLoginScreenFragment.RegistrationMessageHandler() {

        override fun buildArguments(message: Message?): Bundle {
            val arguments = super.buildArguments(message)
            // Every registration opened from a message carries this service type on top of the
            // base arguments.
            arguments.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN")
            return arguments
        }

        override fun fillLoginFromMessage(message: Message?) {
            if (message != null) {
                val bundle = message.bundle
                if (bundle != null) {
                    // The message's authAccount string goes into the login field with the cursor
                    // at its end. A null message, bundle or value leaves the field unchanged.
                    val login = bundle.getString("authAccount")
                    if (login != null) {
                        loginInput.setText(login)
                        loginInput.setSelection(login.length)
                    }
                }
            }
        }

        override fun onMessageReceived(message: Message?) {
            // Registration opens only while the fragment is added and still has a fragment
            // manager; otherwise the message is dropped.
            if (isAdded && getFragmentManager() != null) {
                openRegistration(message)
            }
        }
    }

    open inner class LoginEditWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only the first change counts, because loginEdited is shared by the fragment and
            // stays true afterwards.
            if (!loginEdited) {
                MailAppDependencies.analytics(context).sendLoginEditStarted()
                loginEdited = true
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }
}
