/*
 * Provides the base for auth screens that pair a fragment with an AuthPresenter created in
 * onCreate through createPresenter. The fragment passes its lifecycle callbacks to the presenter
 * (pause, resume, state saving, destroy and activity results) and sends hidden, resume and
 * view-created events to a VkAuthFragmentLifeCycle helper. Setting retainInstance in init keeps
 * the fragment and its presenter across activity recreation. onViewCreated looks up an optional
 * toolbar, continue button and client icon by id. The AuthView methods are implemented with alert
 * dialogs, toasts and the continue button's loading state, and the tracking hooks default to doing
 * nothing.
 */
package com.vk.auth.base

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.CallSuper as CallsSuper
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment

import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthFragmentLifeCycle
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setTintCompat
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.stat.scheme.SchemeStat

/**
 * Основа фрагмента авторизации с возможностью создавать логику, переживающую пересоздание активити.
 */
abstract class BaseAuthFragment<P : AuthPresenter<*>> : Fragment(), AuthView, RegistrationFunnelHost,
    TrackingFieldsProvider {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: P
        @MainThread get
        protected set

    /**
     * Lazy, so the helper is created on first use; subclasses may supply their own.
     */
    protected open val authFragmentLifeCycle: VkAuthFragmentLifeCycle by lazy { VkAuthFragmentLifeCycle(this) }

    /**
     * With retainInstance set, onCreate is skipped when the activity is recreated for a
     * configuration change, so the same presenter instance stays in use.
     */
    abstract fun createPresenter(savedInstanceState: Bundle?): P

    @CallsSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter returns true when it consumed the result; only unconsumed results reach
        // the Fragment default.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @CallsSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // authUiManager is assigned before createPresenter runs, so it is already set both there
        // and in onViewCreated.
        authUiManager = AuthLibBridge.uiManager
        presenter = createPresenter(savedInstanceState)
    }

    @CallsSuper
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    @CallsSuper
    override fun onDestroyView() {
        // Watchers are removed before super.onDestroyView, while the views they are attached to
        // still exist.
        removeTrackingTextWatchers()
        super.onDestroyView()
    }

    @CallsSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        authFragmentLifeCycle.onHiddenChanged(hidden)
    }

    @CallsSuper
    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    @CallsSuper
    override fun onResume() {
        super.onResume()
        // The lifecycle helper is notified before the presenter.
        authFragmentLifeCycle.onResume()
        presenter.onResume()
    }

    @CallsSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes into the same bundle that createPresenter receives when the
        // fragment is created again.
        presenter.onSaveState(outState)
    }

    /**
     * находит тулбар, кнопку "продолжить" и иконку клиента
     */
    @CallsSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layouts may lack any of these ids, so each view is nullable and used only through safe
        // calls.
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            // The keyboard is hidden first, then the press is handled like a system back press.
            AuthUtils.hideKeyboard(requireContext())
            @Suppress("NAME_SHADOWING")
            val activity = activity
            @Suppress("DEPRECATION")
            activity?.onBackPressed()
        }

        toolbar?.setTitleTextAppearance(R.style.VkAuth_ToolbarTitleTextAppearance)

        // A null icon keeps the toolbar's default navigation icon; the tint applies to whichever
        // icon ends up set.
        toolbarNavigationIcon?.let { toolbar?.setNavigationIcon(it) }
        toolbar?.navigationIcon?.setTintCompat(toolbarNavigationTint)
        toolbar?.setPicture(authUiManager.getToolbarPicture(requireContext()))

        continueButton = view.findViewById(R.id.continue_btn)

        clientIconView = view.findViewById(R.id.client_icon)
        // The icon is shown only when the client info has an icon48; otherwise the view is gone.
        val clientIcon = AuthLibBridge.getClientInfo()?.icon48
        if (clientIcon != null) {
            clientIconView?.apply {
                setImageDrawable(clientIcon)
                setVisible()
            }
        } else {
            clientIconView?.setGone()
        }

        // The helper is notified after the toolbar, button and icon are wired up.
        authFragmentLifeCycle.onViewCreated(view)
    }

    @CallsSuper
    open fun addTrackingTextWatchers() {
        // do nothing
    }

    override fun showDialog(
            title: String,
            message: String,
            positiveText: String,
            positiveClick: (() -> Unit)?,
            negativeText: String?,
            negativeClick: (() -> Unit)?,
            cancelable: Boolean,
            cancelClick: (() -> Unit)?
    ) {
        // When the fragment is not attached to an activity, no dialog is shown.
        activity?.let { activity ->
            val builder = VkBaseAlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText) { _, _ ->
                    if (positiveClick != null) positiveClick()
                }
                .setOnCancelListener {
                    // Called when the dialog is dismissed by back or an outside tap, which the
                    // cancelable flag allows or blocks.
                    if (cancelClick != null) cancelClick()
                }
            // A negative button is added only when its text is given; negativeClick alone adds
            // nothing.
            if (negativeText != null) {
                builder.setNegativeButton(negativeText) { _, _ ->
                    if (negativeClick != null) negativeClick()
                }
            }
            builder.show()
        }
    }

    override fun showErrorMessage(message: String) {
        // With no positive action, OK only dismisses the dialog.
        showDialog(getString(R.string.vk_auth_error), message, getString(R.string.ok), null, null, null, true)
    }

    override fun showErrorToast(message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    override fun showProgress(active: Boolean) {
        // With no continue_btn in the layout, progress is not shown.
        continueButton?.loading = active
    }

    protected open val toolbarNavigationIcon: Drawable?
        @MainThread get() = null

    protected open val toolbarNavigationTint: Int
        /**
         * Resolves the theme attribute from requireContext(), so it must be read only while the
         * fragment is attached.
         */
        @ColorInt @MainThread get() = VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_header_tint_alternate)

    open fun removeTrackingTextWatchers() {
        // do nothing
    }

    /**
     * Gives a fill flag for tracking: blank text such as "  " becomes "0", and "abc" becomes "1".
     */
    protected fun String.isFilledField(): String = if (this.isBlank()) {
        "0"
    } else {
        "1"
    }

    /**
     * By default no fields are reported; subclasses list the fields they track.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        return emptyList()
    }

    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.NOWHERE

    protected var toolbar: VkAuthToolbar? = null

    protected lateinit var authUiManager: AuthUiManager

    protected var continueButton: VkLoadingButton? = null

    protected var clientIconView: ImageView? = null

    init {
        // Set in init so it applies before the fragment is first attached.
        retainInstance = true
    }

}
