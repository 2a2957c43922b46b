/*
 * Drives the consent screen by pushing the service name, icon and the app's permission scopes to
 * the view. Consent data starts from AuthLibBridge's client info, or DUMMY when that is null, and
 * setConsentData can replace it later. The attached flag gates every view update between onAttach
 * and onDetach, and onDetach disposes any running scope request.
 */
package com.vk.auth.ui.consent

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.main.VkClientUiInfo
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.disposables.Disposable

internal class VkConsentScreenPresenter(
    context: Context,
    private val view: VkConsentScreenContract.View
) : VkConsentScreenContract.Presenter {

    private var disposable: Disposable? = null

    private var attached = false

    private var consentData = AuthLibBridge.getClientInfo()?.toConsentData()
        ?: VkConsentScreenContract.Data.DUMMY

    private val legalInfoOpenerDelegate = LegalInfoOpenerDelegate(context)

    init {
        RegistrationFunnel.onProceedToConsentScreen()
        bindConsentData(consentData)
    }

    private fun bindConsentData(data: VkConsentScreenContract.Data) {
        legalInfoOpenerDelegate.setServiceLinkProviders(
            termsLinkProvider = data.serviceTermsLinkProvider,
            privacyLinkProvider = data.servicePrivacyLinkProvider
        )
        // Before attachment only the legal link providers are set, and onAttach pushes the data
        // and loads scopes later.
        if (attached) {
            view.updateConsentData(consentData.serviceName, consentData.serviceIcon)
            loadScopes()
        }
    }

    override fun onAttach() {
        attached = true
        view.updateConsentData(consentData.serviceName, consentData.serviceIcon)
        loadScopes()
    }

    override fun onDetach() {
        attached = false
        disposable?.dispose()
        disposable = null
    }

    override fun onLinkClicked(link: String) {
        legalInfoOpenerDelegate.handleUrl(link)
    }

    override fun onRetryClicked() {
        loadScopes()
    }

    override fun setConsentData(consentData: VkConsentScreenContract.Data) {
        this.consentData = consentData
        bindConsentData(consentData)
    }

    private fun loadScopes() {
        if (!attached) return
        // Dropping the previous request keeps a retry or data change from leaving two
        // subscriptions writing to the view.
        disposable?.dispose()
        // Progress shows on subscribe and hides on success or error. A failure shows the error
        // state, from which onRetryClicked reloads.
        disposable = consentData.scopesProvider.invoke()
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribe(
                { scopes -> view.showAppScopes(scopes) },
                { view.showError() }
            )
    }

    companion object {

        private fun VkClientUiInfo.toConsentData(): VkConsentScreenContract.Data = VkConsentScreenContract.Data(
            serviceName = appName,
            serviceIcon = VkConsentScreenContract.ServiceIcon.Local(
                icon56,
                false
            )
        )
    }

}
