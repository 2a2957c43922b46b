/*
 * Shows the sign-in screen for a phone number that already has a profile: it reads the phone,
 * profile and password flag from arguments, builds the presenter from them, and wires the avatar,
 * name, password field and buttons to presenter calls. Each password edit flows through the text
 * watcher into presenter.password, and the presenter sends results back through the LoginView
 * methods, which lock the button and fill the field. When a password is asked, keyboard show and
 * hide callbacks move the password field and login button by swapping their ConstraintLayout
 * constraints. Otherwise the password container is hidden.
 */
package com.vk.auth.existingprofile

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.AlignmentHelper
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.LandingFragment
import com.vk.auth.base.LoginView
import com.vk.auth.common.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.AuthCircleView
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setGone
import com.vk.stat.scheme.SchemeStat

open class ExistingProfileFragment : LandingFragment<ExistingProfilePresenter>(), LoginView {

    companion object {

        /**
         * The keys written here must match the ones onCreate reads back. The 3 is only the initial
         * capacity for the three entries.
         */
        fun createArgs(phone: String, profileInfo: ProfileInfo, askPassword: Boolean): Bundle {
            return Bundle(3).apply {
                putString("PHONE", phone)
                putParcelable("PROFILE", profileInfo)
                putBoolean("ASK_PASSWORD", askPassword)
            }
        }

    }

    private lateinit var phone: String
    private lateinit var profileInfo: ProfileInfo

    private lateinit var avatarView: AuthCircleView
    private lateinit var nameView: TextView
    private lateinit var passwordContainer: VkAuthPasswordView
    private lateinit var passEditText: EditText
    private lateinit var loginButton: VkLoadingButton
    private lateinit var avatarController: AuthUiManager.ImageViewController

    protected lateinit var notMyAccountButton: View

    /**
     * The default is always overwritten in onCreate from the ASK_PASSWORD argument.
     */
    private var askPassword = true

    override val eventScreen: SchemeStat.EventScreen get() = SchemeStat.EventScreen.REGISTRATION_EXISTENT_ACCOUNT

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AlignmentHelper.onViewWithKeyboardConfigChanged(view as ViewGroup)
    }

    /**
     * createPresenter reads phone, profileInfo and askPassword, so they are filled from arguments
     * here. A missing PHONE or PROFILE entry, or missing arguments, makes the !! throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        phone = arguments?.getString("PHONE")!!
        profileInfo = arguments?.getParcelable<ProfileInfo>("PROFILE")!!
        askPassword = arguments?.getBoolean("ASK_PASSWORD")!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_existing_profile_login_fragment, container, false)
    }

    /**
     * Undoes what onViewCreated set up: keyboard alignment, the presenter's link to this view, and
     * the password watcher.
     */
    override fun onDestroyView() {
        AlignmentHelper.onViewWithKeyboardDestroyed(view as ViewGroup)
        presenter.detachView()
        passEditText.removeTextChangedListener(passwordTextWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        avatarView = view.findViewById(R.id.avatar)
        nameView = view.findViewById(R.id.name)
        notMyAccountButton = view.findViewById(R.id.not_my_account)
        passwordContainer = view.findViewById(R.id.password_container)
        passEditText = view.findViewById(R.id.password)
        loginButton = view.findViewById(R.id.continue_btn)

        // The drawable is the placeholder the controller is created with, used for the avatar
        // image.
        avatarController =
                authUiManager.createAvatarImageViewController(requireContext(), R.drawable.vk_placeholder_user_64)
        avatarView.setView(avatarController.imageView)

        passEditText.addTextChangedListener(passwordTextWatcher)

        loginButton.setOnClickListener {
            presenter.onLoginClick()
        }

        passwordContainer.setActionButtonClickListener({ presenter.onForgetPasswordClick() }, true)

        notMyAccountButton.setOnClickListener {
            presenter.onNotMyAccountClick()
        }

        // A null avatar string is passed on as a null Uri. Otherwise the string is parsed into a
        // Uri before loading.
        avatarController.load(profileInfo.avatar?.let(Uri::parse))
        nameView.text = profileInfo.fullName
        // The button label embeds the full name through a format string, so a name X yields the
        // resource text with X substituted.
        loginButton.text = getString(R.string.vk_auth_log_in_as, profileInfo.fullName)

        // Keyboard-aware layout is only set up when a password is asked. Without a password field
        // there is nothing to keep above the keyboard.
        if (askPassword) {
            AlignmentHelper.onViewWithKeyboardCreated(
                view as ViewGroup,
                { _ ->
                    // keyboard shown: pin the login button to the bottom, password field right above it
                    loginButton.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
                        // Keyboard shown: the button is anchored to the parent's bottom with a
                        // 16dp margin. Its top link to the password field is cleared so the two no
                        // longer form a chain.
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomMargin = VKUtils.dp(16)
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        topMargin = VKUtils.dp(0)
                    }
                    passwordContainer.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
                        // The password field now hangs off the button's top with a 16dp gap. Its
                        // parent-top link and chain style are cleared so it sits directly above
                        // the button.
                        bottomToTop = loginButton.id
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        verticalChainStyle = ConstraintLayout.LayoutParams.UNSET
                        bottomMargin = VKUtils.dp(16)
                    }
                },
                {
                    // keyboard hidden: chain the password field and the login button together
                    passwordContainer.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
                        // Keyboard hidden: the field's top is tied back to the parent and the
                        // packed chain style is restored. With the button's links below, the two
                        // form a packed vertical chain again.
                        bottomToTop = loginButton.id
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                        bottomMargin = VKUtils.dp(16)
                    }
                    loginButton.layoutParams.let { it as ConstraintLayout.LayoutParams }.apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        // Clearing bottomToTop and linking topToBottom to the password field
                        // rebuilds the chain's lower half. The bottom margin drops back to 0.
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomMargin = VKUtils.dp(0)
                        topToBottom = passwordContainer.id
                        topMargin = VKUtils.dp(0)
                    }
                }
            )
            // Opens the keyboard at once, so the shown-keyboard layout applies as soon as the
            // screen appears.
            AuthUtils.showKeyboard(passEditText)
        } else {
            passwordContainer.setGone()
        }

        // Attaching comes last, because the presenter's attachView immediately calls
        // fillLoginAndPassword and setLoginButtonLocked on views bound above.
        presenter.attachView(this)
    }

    override fun setLoginButtonLocked(lock: Boolean) {
        loginButton.isEnabled = !lock
    }

    /**
     * The login value is ignored. Setting the text fires the watcher, which writes the same value
     * back into presenter.password; that call passes false, so the field is not filled again and
     * no loop occurs.
     */
    override fun fillLoginAndPassword(login: String, password: String?) {
        if (password != null) {
            passEditText.setText(password)
            // Puts the cursor after the last character, for example at 3 for "abc".
            passEditText.setSelection(password.length)
        } else {
            passEditText.setText("")
        }
    }

    /**
     * Only the password field is disabled. The buttons keep their own state.
     */
    override fun setUiLocked(lock: Boolean) {
        passEditText.isEnabled = !lock
    }

    override fun createPresenter(savedInstanceState: Bundle?): ExistingProfilePresenter {
        return ExistingProfilePresenter(phone, profileInfo, askPassword)
    }

    /**
     * Copies the full text into the presenter after every edit, which re-evaluates the login
     * button lock.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing
        }
    }

}
