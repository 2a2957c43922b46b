package com.vk.auth.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the links of legal texts. The links "service_terms" and "service_policy" stand for the
 * service's own documents, whose urls the link providers give; any other link is opened as it is.
 */
class LegalInfoOpenerDelegate(context: Context) {

    private val appContext = context.applicationContext

    private var termsLinkProvider: () -> String? = { null }
    private var privacyLinkProvider: () -> String? = { null }

    fun setServiceLinkProviders(termsLinkProvider: () -> String?, privacyLinkProvider: () -> String?) {
        this.termsLinkProvider = termsLinkProvider
        this.privacyLinkProvider = privacyLinkProvider
    }

    /**
     * A service link without a url, or a url no app can open, does nothing.
     */
    fun handleUrl(link: String) {
        val url = when (link) {
            SERVICE_TERMS -> termsLinkProvider()
            SERVICE_POLICY -> privacyLinkProvider()
            else -> link
        } ?: return
        try {
            appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // nothing to open it with
        }
    }

    private companion object {
        const val SERVICE_TERMS = "service_terms"
        const val SERVICE_POLICY = "service_policy"
    }
}
