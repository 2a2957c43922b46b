/*
 * Shows a validation page in a web view and watches each navigation it makes. A URL whose fragment
 * holds success or fail is kept from loading, and its parameters go to the presenter. Every other
 * URL loads normally. The code-entry calls of CheckView do nothing here, since the screen has no
 * code field.
 */
package com.vk.auth.verification.url

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CheckView
import com.vk.auth.verification.base.CodeState

/**
 * The validation page in a web view. Its final redirect carries the result in the fragment
 * (success or fail, and a new access_token, secret and user_id if any), which goes to the presenter;
 * Back leaves the page and cancels the validation.
 */
open class UrlCheckFragment : BaseAuthFragment<UrlCheckPresenter>(), CheckView {

    companion object {

        fun createArgs(authState: VkAuthState, redirectUrl: String): Bundle {
            // The bundle is sized for these two keys. createPresenter and onViewCreated read them
            // with !!, so a missing key throws NullPointerException.
            return Bundle(2).apply {
                putParcelable("authState", authState)
                putString("redirectUrl", redirectUrl)
            }
        }
    }

    private lateinit var webView: WebView

    override fun createPresenter(savedInstanceState: Bundle?): UrlCheckPresenter {
        return UrlCheckPresenter(arguments?.getParcelable("authState")!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_url_check_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        webView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Putting the fragment behind "?" lets Uri parse it as a query. For example,
                // "#success=1&user_id=42" gives success "1" and user_id 42. A URL with no fragment
                // becomes "?null", which has neither key.
                val result = Uri.parse("?" + Uri.parse(url).encodedFragment)
                if (result.getQueryParameter("success") == null && result.getQueryParameter("fail") == null) {
                    // Returning false lets the web view load the page itself.
                    return false
                }
                // Only success equal to "1" counts as success, so "0" or a present fail gives
                // false. A user_id that is not a number becomes null.
                presenter.onCheckCompleted(result.getQueryParameter("success") == "1", result.getQueryParameter("access_token"),
                    result.getQueryParameter("secret"), result.getQueryParameter("user_id")?.toIntOrNull())
                return true
            }
        }
        // The presenter is attached before the page starts loading, so a completion redirect
        // always finds it.
        presenter.attachView(this)
        webView.loadUrl(arguments?.getString("redirectUrl")!!)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun setUiLocked(lock: Boolean) {
        // Only the web view is locked, as this screen has no code field or resend button.
        webView.isEnabled = !lock
    }

    override fun setCode(code: String) = Unit

    override fun showByCodeState(codeState: CodeState) = Unit

    override fun showCodeKeyboard() = Unit

    override fun unlockContinueButton() = Unit
}
