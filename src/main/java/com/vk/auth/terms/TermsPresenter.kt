package com.vk.auth.terms

/**
 * A screen that shows the terms of use and privacy policy, with their links and, where asked,
 * a check box to accept them.
 */
interface TermsPresenter {

    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
