/*
 * Collects a registering user's first name, optional last name, gender and avatar on one screen,
 * and forwards each edit to EnterNamePresenter. Three boolean arguments read in onCreate decide
 * which inputs are shown, which tracking watchers are attached and which fields actualFields
 * reports. onViewCreated binds the views and adds text watchers that copy text into the presenter.
 * It also adds debounced streams that ask the presenter to predict gender, and a keyboard observer
 * that switches between a compact and a full header; onDestroyView removes these. The presenter
 * drives the screen back through the EnterNameView methods such as selectMale, updateName and
 * setAvatar.
 */
package com.vk.auth.entername

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.terms.TermsController
import com.vk.auth.ui.AuthCircleView
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.KeyboardController
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.registration.funnels.isElementFilled
import com.vk.rx.textChangeEvents
import com.vk.stat.scheme.SchemeStat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

open class EnterNameFragment : BaseAuthFragment<EnterNamePresenter>(), EnterNameView {

    protected lateinit var titleView: TextView
    /**
     * Computed once, on first access, through the overridable getTitleText, so one override
     * changes both the header text and the toolbar title. The first access is in onViewCreated,
     * when the fragment is attached and getString can resolve resources.
     */
    protected val title: CharSequence
            by lazy { getTitleText() }

    protected open fun getTitleText(): String {
        return getString(R.string.vk_auth_sign_up_enter_name_title)
    }

    protected lateinit var subtitleView: TextView
    protected lateinit var errorView: TextView
    protected lateinit var avatarButton: View
    private lateinit var avatarContainerView: AuthCircleView
    protected lateinit var firstNameView: EditText
    protected lateinit var lastNameView: EditText
    protected lateinit var genderContainer: View
    protected lateinit var genderMaleView: TextView
    protected lateinit var genderFemaleView: TextView
    protected lateinit var termsController: TermsController

    /**
     * Holds the two debounced gender-prediction subscriptions created in onViewCreated; each new
     * view adds two more, and onDestroyView clears them.
     */
    private val disposables = CompositeDisposable()

    private lateinit var avatarController: AuthUiManager.ImageViewController

    /**
     * Registered in onViewCreated and removed in onDestroyView; the keyboard height is ignored,
     * and only the open or closed state picks the header layout.
     */
    private val keyboardObserver = object : KeyboardController.Observer {
        override fun onKeyboardOpened(keyboardHeight: Int) {
            configureWithKeyboard()
        }

        override fun onKeyboardClosed() {
            configureWithoutKeyboard()
        }
    }

    /**
     * Copies the whole text into the presenter after every edit, including edits made by setText
     * in updateName, so presenter.firstName matches the field.
     */
    private val firstNameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            presenter.firstName = s.toString()
        }
    }

    /**
     * Same as firstNameTextWatcher but for the last-name field and presenter.lastName.
     */
    private val secondNameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            presenter.lastName = s.toString()
        }
    }

    /**
     * Defaults only; onCreate overwrites all three from the fragment arguments before the
     * presenter or views exist.
     */
    private var needLastName = true
    private var needGender = true
    private var needTerms = false

    /**
     * Lazy single instances, so removeTrackingTextWatchers passes the exact object that
     * addTrackingTextWatchers added; a new instance would not be found and removed.
     */
    private val trackingTextWatcherName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(TrackingElement.Registration.FIRST_NAME, RegistrationElementsTracker)
    }

    private val trackingTextWatcherLastName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(TrackingElement.Registration.LAST_NAME, RegistrationElementsTracker)
    }

    private val trackingTextWatcherFullName: TrackingTextWatcher by lazy {
        TrackingTextWatcher(TrackingElement.Registration.FULL_NAME, RegistrationElementsTracker)
    }

    /**
     * Male is checked first, so if both views were selected the result would be "2". With neither
     * selected, as after unselectGender, the result is "0".
     */
    private fun genderType(): String {
        return when {
            genderMaleView.isSelected -> "2"
            genderFemaleView.isSelected -> "1"
            else -> "0"
        }
    }

    /**
     * The lambdas read the views when the caller invokes them, not when the list is built, so
     * values reflect the fields at that moment. With needGender and needLastName both true the
     * list is SEX, FIRST_NAME, LAST_NAME, PHOTO (4 entries, the initial capacity); with both false
     * it is FULL_NAME, PHOTO.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        return ArrayList<Pair<TrackingElement.Registration, () -> String>>(4).apply {
            if (needGender) add(TrackingElement.Registration.SEX to ::genderType)
            if (needLastName) {
                add(TrackingElement.Registration.FIRST_NAME to { firstNameView.text.toString() })
                add(TrackingElement.Registration.LAST_NAME to { lastNameView.text.toString() })
            } else {
                add(TrackingElement.Registration.FULL_NAME to { firstNameView.text.toString() })
            }
            add(TrackingElement.Registration.PHOTO to { avatarContainerView.isElementFilled() })
        }
    }

    /**
     * Branches on needLastName exactly as removeTrackingTextWatchers does, so the two stay paired
     * only while needLastName is unchanged after onCreate.
     */
    override fun addTrackingTextWatchers() {
        if (needLastName) {
            firstNameView.addTextChangedListener(trackingTextWatcherName)
            lastNameView.addTextChangedListener(trackingTextWatcherLastName)
        } else {
            firstNameView.addTextChangedListener(trackingTextWatcherFullName)
        }
    }

    override fun removeTrackingTextWatchers() {
        if (needLastName) {
            firstNameView.removeTextChangedListener(trackingTextWatcherName)
            lastNameView.removeTextChangedListener(trackingTextWatcherLastName)
        } else {
            firstNameView.removeTextChangedListener(trackingTextWatcherFullName)
        }
    }

    /**
     * Moves the title into the toolbar and hides the header texts to save vertical space, then
     * sets a 16 dp top margin on the avatar button. requestLayout is needed because editing
     * layoutParams in place does not trigger a new layout pass. The cast assumes the avatar button
     * sits in a parent that uses margin layout params.
     */
    protected open fun configureWithKeyboard() {
        toolbar?.setTitle(title)
        titleView.setGone()
        subtitleView.setGone()
        val avatarButtonParams = avatarButton.layoutParams as ViewGroup.MarginLayoutParams
        avatarButtonParams.topMargin = VKUtils.dp(16)
        avatarButton.requestLayout()
    }

    /**
     * Reverse of configureWithKeyboard: clears the toolbar title, shows the header texts again and
     * sets a 10 dp avatar margin.
     */
    protected open fun configureWithoutKeyboard() {
        toolbar?.setTitle("")
        titleView.setVisible()
        subtitleView.setVisible()
        val avatarButtonParams = avatarButton.layoutParams as ViewGroup.MarginLayoutParams
        avatarButtonParams.topMargin = VKUtils.dp(10)
        avatarButton.requestLayout()
    }

    /**
     * Locks only the name fields, avatar button and terms; the gender views stay clickable, and
     * the continue button is handled separately by lockContinueButton.
     */
    override fun setUiLocked(lock: Boolean) {
        firstNameView.isEnabled = !lock
        lastNameView.isEnabled = !lock
        avatarButton.isEnabled = !lock
        termsController.setLocked(lock)
    }

    override fun selectFemale() {
        genderMaleView.isSelected = false
        genderFemaleView.isSelected = true
    }

    override fun selectMale() {
        genderMaleView.isSelected = true
        genderFemaleView.isSelected = false
    }

    override fun unselectGender() {
        genderMaleView.isSelected = false
        genderFemaleView.isSelected = false
    }

    /**
     * Each setText fires the text watchers, so the presenter's firstName and lastName are
     * reassigned from these values; a null lastName leaves the last-name field empty.
     */
    override fun updateName(firstName: String, lastName: String?) {
        firstNameView.setText(firstName)
        lastNameView.setText(lastName)
    }

    /**
     * Replaces the subtitle with the error text and gives the first-name field the error
     * background; nothing in this class restores the subtitle or background afterwards.
     */
    override fun showShortFullNameError() {
        subtitleView.setGone()
        errorView.setVisible()
        firstNameView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        errorView.text = getString(R.string.vk_auth_sign_up_enter_name_error_name_too_short)
    }

    /**
     * The tag stores true when an avatar URI is present and false when it is cleared.
     */
    override fun setAvatar(uri: Uri?) {
        avatarController.load(uri)
        avatarContainerView.setTag(R.id.tag_extra_analytics_info, uri != null)
    }

    override fun lockContinueButton(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.REGISTRATION_NAME

    /**
     * The flags are read before super.onCreate. The !! throws if the fragment has no arguments,
     * and a missing key reads as false, so arguments should come from createArgs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        needLastName = arguments?.getBoolean(ARG_NEED_LAST_NAME)!!
        needGender = arguments?.getBoolean(ARG_NEED_GENDER)!!
        needTerms = arguments?.getBoolean(ARG_NEED_TERMS)!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_enter_name_fragment, container, false)
    }

    /**
     * The presenter is detached first, then the keyboard observer, name watchers and terms
     * controller are released. The view fields stay assigned and are replaced on the next
     * onViewCreated.
     */
    override fun onDestroyView() {
        presenter.detachView()
        KeyboardController.removeObserver(keyboardObserver)
        lastNameView.removeTextChangedListener(secondNameTextWatcher)
        firstNameView.removeTextChangedListener(firstNameTextWatcher)
        termsController.onDestroyView()
        // clear, not dispose: the view may be created again and add new subscriptions
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Views are bound and listeners installed before presenter.attachView at the end, so anything
     * the presenter does on attach finds every view ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
        errorView = view.findViewById(R.id.error)
        avatarButton = view.findViewById(R.id.avatar_button)
        avatarContainerView = view.findViewById(R.id.avatar_container)
        firstNameView = view.findViewById(R.id.first_name)
        lastNameView = view.findViewById(R.id.last_name)
        genderContainer = view.findViewById(R.id.gender_container)
        genderMaleView = view.findViewById(R.id.gender_male)
        genderFemaleView = view.findViewById(R.id.gender_female)
        val termsContainer = view.findViewById<View>(R.id.terms_container)
        // TermsController receives the presenter, so the presenter must already exist when this
        // runs.
        termsController = TermsController(presenter, termsContainer)
        termsController.setVisibility(needTerms)

        avatarController = authUiManager.createAvatarImageViewController(requireContext(), 0)
        avatarContainerView.setView(avatarController.imageView)
        // Appends to the filters already on the field instead of replacing them, so limits set in
        // the layout are kept.
        firstNameView.filters = firstNameView.filters + noEmojisFilter
        lastNameView.filters = lastNameView.filters + noEmojisFilter

        titleView.text = title

        // Each click handler records the interaction for the registration tracker before
        // delegating to the presenter.
        avatarButton.setOnClickListenerWithLock {
            RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.PHOTO)
            presenter.onAvatarClick(this)
        }
        genderMaleView.setOnClickListener {
            RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.SEX)
            presenter.onGenderMaleClick()
        }
        genderFemaleView.setOnClickListener {
            RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.SEX)
            presenter.onGenderFemaleClick()
        }
        continueButton?.setOnClickListener {
            presenter.onContinueClick()
        }

        // These watchers keep the presenter in sync; the tracking watchers added next are separate
        // and only report to RegistrationElementsTracker.
        firstNameView.addTextChangedListener(firstNameTextWatcher)
        lastNameView.addTextChangedListener(secondNameTextWatcher)

        addTrackingTextWatchers()

        // skipInitialValue stops the binding itself from starting a prediction, and debounce waits
        // for 300 ms without edits. For example, typing five letters quickly yields one prediction
        // 300 ms after the last. Debounce emits on a background scheduler by default, so observeOn
        // moves delivery back to the main thread before the views are read.
        disposables.addAll(
            firstNameView.textChangeEvents()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both fields are read from the views instead of the event, so a change in
                    // either field predicts from the current pair.
                    val firstName = firstNameView.text.toString()
                    val lastName = lastNameView.text.toString()
                    presenter.predictGender(firstName, lastName)
                },
            lastNameView.textChangeEvents()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val firstName = firstNameView.text.toString()
                    val lastName = lastNameView.text.toString()
                    presenter.predictGender(firstName, lastName)
                }
        )

        KeyboardController.addObserver(keyboardObserver)

        // Applies the current keyboard state right away instead of waiting for an observer
        // callback; this runs after titleView.text is set, so both layouts show the same title.
        if (KeyboardController.isKeyboardOpened) {
            configureWithKeyboard()
        } else {
            configureWithoutKeyboard()
        }

        // Without a last name, the first-name field holds the full name, matching the FULL_NAME
        // tracking element chosen in actualFields.
        if (!needLastName) {
            firstNameView.hint = getString(R.string.vk_auth_sign_up_enter_name_title)
            lastNameView.setGone()
        }
        if (!needGender) {
            genderContainer.setGone()
        }
        AuthUtils.showKeyboard(firstNameView)
        presenter.attachView(this)
    }

    /**
     * Passes the flags that onCreate read from the arguments into the presenter.
     */
    override fun createPresenter(savedInstanceState: Bundle?): EnterNamePresenter {
        return EnterNamePresenter(savedInstanceState, needLastName, needGender, needTerms)
    }

    companion object {

        private const val ARG_NEED_LAST_NAME = "needLastName"
        private const val ARG_NEED_GENDER = "needGender"
        private const val ARG_NEED_TERMS = "needTerms"

        // Drops surrogate pairs and other symbols so that emoji cannot be typed into name fields
        private val noEmojisFilter = InputFilter { source, start, end, _, _, _ ->
            val filtered = StringBuilder()
            // Only the inserted range from start to end is examined; the destination text is
            // ignored.
            for (index in start until end) {
                // Character.getType works on single UTF-16 chars, so both halves of any
                // supplementary character report SURROGATE and are dropped, whether or not they
                // form an emoji.
                val type = Character.getType(source[index])
                if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) {
                    filtered.append(source[index])
                }
            }
            // Returning null tells the framework to keep the input unchanged. Typing "Anna" keeps
            // all 4 chars and returns null. Pasting "A" followed by a two-char emoji keeps 1 of 3
            // chars and returns "A" in place of the input.
            if (filtered.length == end - start) null else filtered
        }

        /**
         * The gender parameter is stored under ARG_NEED_GENDER; these keys must match the ones
         * onCreate reads.
         */
        fun createArgs(needLastName: Boolean, gender: Boolean, needTerms: Boolean): Bundle {
            return Bundle(3).apply {
                putBoolean(ARG_NEED_LAST_NAME, needLastName)
                putBoolean(ARG_NEED_GENDER, gender)
                putBoolean(ARG_NEED_TERMS, needTerms)
            }
        }
    }
}
