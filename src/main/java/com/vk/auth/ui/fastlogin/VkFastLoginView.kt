/*
 * Inflates the fast login layout into this vertical layout and hands all logic to a presenter,
 * which receives this view and a router. Public setters forward to the presenter, and the
 * presenter drives the screen back through the contract methods. The presenter is attached and
 * detached along with the window. At most one of four content areas (user list, provided user,
 * phone entry, loading spinner) is visible at a time, chosen through show. Every route the router
 * takes starts VkClientAuthActivity.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.content.ContextWrapper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.client.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.palette.VkThemeHelperBase
import com.vk.rx.TextViewTextChangeEvent
import com.vk.rx.textChangeEvents
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.utils.styledSak
import io.reactivex.Observable

/**
 * Fast login: the accounts found on the device, a user given by the app, or a phone to type;
 * continuing signs in, or confirms the phone and goes on to its code check.
 */
class VkFastLoginView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(ctx.styledSak(), attrs, defStyle), VkFastLoginContract.View {

    /**
     * What the host does when the user continues without anything to fill in.
     */
    interface FastLoginViewCallback {
        /**
         * Given through setCallback, which passes it on to the presenter.
         */
        fun onContinueWithNoDataClick()
    }

    private val usersRecycler: RecyclerView
    private val providedUserView: TextView
    private val phoneContainer: View
    private val countryView: TextView
    private val phoneView: EditText
    private val progress: ProgressBar
    private val continueButton: TextView
    private val continueProgress: ProgressBar
    private val alternativeAuthButton: TextView
    private val secondaryAuthButton: TextView
    private val termsMoreView: TextView
    private val usersAdapter: FastLoginUsersAdapter

    /**
     * Only the phone-confirmation route passes the phone and sid on to the activity.
     */
    private val router = object : VkFastLoginContract.Router {
        override fun openEnterAnotherPhoneClick() = VkClientAuthActivity.start(context)

        override fun openAlternativeSecondaryAuth(secondaryAuth: VkSecondaryAuth, externalServices: List<VkExternalService>) =
            VkClientAuthActivity.start(context)

        override fun openAuthAfterPhoneConfirmation(phoneWithCode: String, sid: String, libverify: Boolean, isPhoneManuallyEntered: Boolean) =
            VkClientAuthActivity.start(context, phoneWithCode, sid)
    }

    private val presenter: VkFastLoginPresenter

    init {
        orientation = VERTICAL
        // Attaching to this layout puts the inflated children inside it. That has to happen before
        // the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.vk_fast_login_view, this, true)
        usersRecycler = findViewById(R.id.users_recycler)
        providedUserView = findViewById(R.id.provided_user)
        phoneContainer = findViewById(R.id.phone_container)
        countryView = findViewById(R.id.choose_country)
        phoneView = findViewById(R.id.phone_input)
        progress = findViewById(R.id.progress)
        continueButton = findViewById(R.id.continue_btn)
        continueProgress = findViewById(R.id.continue_progress)
        alternativeAuthButton = findViewById(R.id.alternative_auth)
        secondaryAuthButton = findViewById(R.id.secondary_auth)
        termsMoreView = findViewById(R.id.terms_more)

        // Created only after every view field is found, because the presenter calls back into this
        // view.
        presenter = VkFastLoginPresenter(context, this, router, emptyList(), false)
        // The accent colour comes from the styled context's theme. A tap on a user goes to the
        // presenter, which decides what to select.
        usersAdapter = FastLoginUsersAdapter(VkThemeHelperBase.resolveColor(context, R.attr.vk_accent)) { presenter.onUserClicked(it) }
        usersRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        usersRecycler.adapter = usersAdapter

        // The buttons only report clicks; the presenter decides what each one does.
        continueButton.setOnClickListener { presenter.onContinueClick() }
        alternativeAuthButton.setOnClickListener { presenter.onAlternativeAuthClick() }
        secondaryAuthButton.setOnClickListener { presenter.onSecondaryAuthClick() }
        termsMoreView.setOnClickListener { presenter.onTermsMoreClick() }
    }

    fun provideUser(phone: String, name: String?) = presenter.provideUser(phone, name)

    fun setNoNeedData() = presenter.setNoNeedData()

    fun setEnterPhoneOnly() = presenter.setEnterPhoneOnly()

    fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?) = presenter.setSecondaryAuth(secondaryAuth)

    fun setCallback(callback: FastLoginViewCallback) = presenter.setCallback(callback)

    /**
     * The host has to call saveState and restoreState itself; this view does not hook into the
     * framework's own state saving.
     */
    fun saveState(): Parcelable = presenter.saveState()

    fun restoreState(state: Parcelable?) = presenter.restoreState(state)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is attached only while the view is in a window. Detaching happens before
        // super so the presenter stops before the view is torn down.
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    private fun show(visible: View?) {
        // The continue button is not in this list, so it stays visible. Passing null, as
        // showOnlyContinueButton does, hides all four areas.
        for (view in listOf(usersRecycler, providedUserView, phoneContainer, progress)) {
            view.visibility = if (view === visible) View.VISIBLE else View.GONE
        }
    }

    override fun setPhoneWithoutCode(phoneWithoutCode: String) {
        // Skipping identical text avoids a setText that would move the cursor and send a change
        // event back through phoneChangeEvents to the presenter.
        if (phoneView.text.toString() != phoneWithoutCode) phoneView.setText(phoneWithoutCode)
    }

    override fun selectCountry(country: Country) {
        // Only the label changes here; the country itself is kept by the presenter.
        countryView.text = "+${country.code}"
    }

    override fun phoneChangeEvents(): Observable<TextViewTextChangeEvent> = phoneView.textChangeEvents()

    override fun showOnlyContinueButton() = show(null)

    override fun setContinueButtonEnabled(enabled: Boolean) {
        continueButton.isEnabled = enabled
    }

    override fun showContinueButtonProgress(loading: Boolean) {
        // The button is disabled while loading and re-enabled when loading ends, whatever
        // setContinueButtonEnabled set earlier.
        continueProgress.visibility = if (loading) View.VISIBLE else View.GONE
        continueButton.isEnabled = !loading
    }

    override fun showProvidedUser(phone: String, name: String?) {
        show(providedUserView)
        // A null or empty name shows only the phone. Otherwise the name and the phone appear on
        // two lines.
        providedUserView.text = if (name.isNullOrEmpty()) phone else "$name\n$phone"
    }

    override fun showUsers(users: List<SilentAuthInfo>) {
        show(usersRecycler)
        usersAdapter.setUsers(users)
    }

    override fun selectUser(index: Int) {
        // The adapter draws the selection; this view keeps no index of its own.
        usersAdapter.currentPosition = index
    }

    override fun showEnterPhone() = show(phoneContainer)

    override fun scrollToPosition(position: Int) = usersRecycler.smoothScrollToPosition(position)

    override fun setAlternativeAuthButtonText(text: String) {
        alternativeAuthButton.text = text
    }

    override fun showErrorToast(error: String) = Toast.makeText(context, error, Toast.LENGTH_LONG).show()

    override fun showErrorDialog(error: String) {
        VkBaseAlertDialog.Builder(context)
            .setTitle(R.string.vk_auth_error)
            .setMessage(error)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Both progress variants show the spinner alone and hide the other three areas.
     */
    override fun showUsersExistProgress(secondaryAuthIsEnabled: Boolean) = show(progress)

    override fun showNoUsersExistProgress(secondaryAuthIsEnabled: Boolean) = show(progress)

    override fun hideProgress() {
        // Only the spinner is hidden. Another area appears only when the presenter calls one of
        // the show methods.
        progress.visibility = View.GONE
    }

    override fun showSecondaryAuth(secondaryAuth: VkSecondaryAuth) {
        secondaryAuthButton.visibility = View.VISIBLE
        // serviceName is a string resource id, resolved here with the view's context.
        secondaryAuthButton.text = context.getString(secondaryAuth.externalService.serviceName)
    }

    override fun hideSecondaryAuth() {
        secondaryAuthButton.visibility = View.GONE
    }

    override fun showConsentScreen(userInfo: SilentAuthInfo?) {
        var host: Context? = context
        // The view's context is wrapped (styledSak, for one), so the chain of base contexts is
        // walked to find the hosting activity. If none is a FragmentActivity, no consent screen is
        // shown.
        while (host is ContextWrapper && host !is FragmentActivity) host = host.baseContext
        val activity = host as? FragmentActivity ?: return
        VkConsentScreenBottomSheetFragment.newInstance(userInfo).show(activity.supportFragmentManager, "consent")
    }
}
