/*
 * Runs OK's code flow in a JavaScript-enabled WebView. onCreate builds the authorize url from the
 * app id and redirect uri that the intent carries, and the client passes each navigation to onUrl.
 * The first url that starts with the redirect uri ends the activity with the code or a cancel
 * result, and other urls load normally. startAuth starts the activity for REQUEST_CODE.
 */
package com.vk.oauth.ok

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows OK's authorize page for the code flow and finishes with the code once the page redirects
 * to the app's redirect uri; back cancels.
 */
class VkOkAuthActivity : Activity() {

    /**
     * Kept for onUrl, which matches each navigation against it by prefix.
     */
    private lateinit var redirectUri: String

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectUri = intent.getStringExtra(EXTRA_REDIRECT_URI).orEmpty()
        val authorizeUri = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", intent.getStringExtra(EXTRA_APP_ID))
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("layout", "m")
            .build()
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onUrl(url)
        }
        setContentView(webView)
        webView.loadUrl(authorizeUri.toString())
    }

    private fun onUrl(url: String): Boolean {
        // Returning false lets the WebView load the url itself.
        if (!url.startsWith(redirectUri)) return false
        val code = Uri.parse(url).getQueryParameter("code")
        // A redirect without a code parameter is reported as canceled.
        if (code != null) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_CODE, code))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
        return true
    }

    companion object {
        /**
         * VkOkOauthManager.onOAuthCodeFlowResult handles results only for this request code.
         */
        const val REQUEST_CODE = 0x0C0D
        const val EXTRA_CODE = "code"
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_REDIRECT_URI = "redirect_uri"
        private const val AUTHORIZE_URL = "https://connect.ok.ru/oauth/authorize"

        /**
         * The app key is not sent by the code flow; the code is exchanged by the server.
         */
        fun startAuth(activity: Activity, appId: String, appKey: String, redirectUri: String) {
            val intent = Intent(activity, VkOkAuthActivity::class.java)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_REDIRECT_URI, redirectUri)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
