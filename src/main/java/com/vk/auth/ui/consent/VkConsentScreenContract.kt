package com.vk.auth.ui.consent

import android.graphics.drawable.Drawable
import com.vk.auth.api.models.AppScope
import io.reactivex.Observable

/**
 * The consent screen: which service asks for access to the account and for which permissions.
 */
interface VkConsentScreenContract {

    interface View {
        fun showProgress()
        fun hideProgress()
        fun showError()
        fun showAppScopes(scopes: List<AppScope>)
        fun updateConsentData(serviceName: String, serviceIcon: ServiceIcon)
    }

    interface Presenter {
        fun onAttach()
        fun onDetach()
        fun onLinkClicked(link: String)
        fun onRetryClicked()
        fun setConsentData(consentData: Data)
    }

    /**
     * The service's icon, from the app or from a url; allowCornerRadius lets the screen round it.
     */
    sealed class ServiceIcon(val allowCornerRadius: Boolean) {
        class Local(val icon: Drawable?, allowCornerRadius: Boolean) : ServiceIcon(allowCornerRadius)
        class Remote(val iconUrl: String?, allowCornerRadius: Boolean) : ServiceIcon(allowCornerRadius)
    }

    /**
     * What the screen shows: the service, the permissions it asks for and the urls of its terms
     * and privacy policy.
     */
    data class Data(
        val serviceName: String,
        val serviceIcon: ServiceIcon,
        val scopesProvider: () -> Observable<List<AppScope>> = { Observable.just(emptyList()) },
        val serviceTermsLinkProvider: () -> String? = { null },
        val servicePrivacyLinkProvider: () -> String? = { null }
    ) {
        companion object {
            val DUMMY = Data("", ServiceIcon.Local(null, false))
        }
    }
}
