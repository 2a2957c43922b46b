/*
 * Shows the screen that asks the user to bind an email, either by signing in or by registering.
 * When the remote configuration turns signup off, it replaces the texts with their no-signup
 * versions and makes the register button cancel instead. Button taps and the first display go to
 * the presenter. The presenter calls back through the BindEmailView methods to show progress,
 * report an error or open the next auth screen.
 */
package ru.pelraro.ui.auth.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.auth.AuthNavigator
import ru.pelraro.auth.BaseAuthFragment2
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ui.auth.bind.EmailBindContract as BindEmailPresenter

class BindEmailFragment : BaseAuthFragment2(), BindEmailView {

    private lateinit var presenter: BindEmailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, which runs before onCreateView, so the lateinit presenter is ready
        // when the click listeners and onShow use it.
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.bind_email_fragment, container,false)

        root.findViewById<View>(R.id.sign_in).setOnClickListener { presenter.onLogin() }
        // With signup enabled this listener stays in place; otherwise the listener set below
        // replaces it.
        root.findViewById<View>(R.id.register).setOnClickListener { presenter.onRegister() }

        val socialLoginConfig = ConfigurationRepositoryImpl.from(context).configuration.socialLoginConfig
        if (!socialLoginConfig.isSignupEnabled) {
            // A view keeps only one click listener, so this overrides onRegister and the register
            // button cancels instead.
            root.findViewById<View>(R.id.register).setOnClickListener { presenter.onCancel() }
            root.findViewById<TextView>(R.id.title).text = getString(R.string.bind_email_title_without_signup)
            root.findViewById<View>(R.id.subtitle).visibility = View.GONE
            root.findViewById<TextView>(R.id.signin_title).text = getString(R.string.bind_email_signin_title_without_signup)
            root.findViewById<TextView>(R.id.signin_subtitle).text = getString(R.string.bind_email_signin_subtitle_without_signup)
            root.findViewById<TextView>(R.id.register_title).text = getString(R.string.bind_email_register_title_without_signup)
            root.findViewById<TextView>(R.id.register_subtitle).text = getString(R.string.bind_email_register_subtitle_without_signup)
        }

        // Runs each time the view is created, including when the view is recreated after going
        // back to this fragment.
        presenter.onShow()
        return root
    }

    override fun showProgress() {
        showProgress2(null)
    }

    override fun hideProgress() {
        dismissProgress()
    }

    override fun showError() {
        hideProgress()
        // Hides progress first, then shows a generic network error through the base class.
        handleAuthError(getString(R.string.network_error), 0)
    }

    override fun openNextScreen(extras: Bundle) {
        // Passes the presenter's extras on to the auth navigator, with "Bind_Email" as the source
        // screen name.
        AuthNavigator.navigate(activity, "Bind_Email", extras)
    }

    private fun createPresenter(): BindEmailPresenter {

        // requireArguments throws if the fragment was created without arguments; the view model
        // reads its "token" from them.
        val arguments = requireArguments()
        val viewModel =
            InteractorObtainerProvider.from(this).obtain(BindEmailViewModel::class.java){
                BindEmailViewModel(requireContext().applicationContext, arguments)
            }

        return EmailBindPresenter(viewModel,
            this, authHost, MailAppDependencies.analytics(requireContext()))
    }


}
