/*
 * Web fragment that builds its WebView wrapper and presenter from the app unique id in its
 * arguments and sends back presses to the presenter. create stores the url and id, and
 * createWrapper and createPresenter read them back.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import ru.pelraro.portal.app.adapter.web.configurator.UserAgentConfiguratorFactory
import ru.pelraro.portal.app.adapter.web.presenter.AuthorizedWebViewPresenterFactory
import ru.pelraro.portal.app.adapter.web.webview.WebViewFactoryProvider
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.web.fragment.BaseWebFragment
import ru.pelraro.presenter2.WebPresenter

open class WebAuthFragment : BaseWebFragment<WebPresenter, WebViewWrapperApi>() {

    /**
     * Enabled from the start, so while it is registered, back presses go to presenter.handleBack
     * instead of the activity's default back action.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.handleBack()
        }
    }

    override fun createWrapper(webView: WebView): WebViewWrapperApi {
        val context = requireContext()
        val userConfigurator = UserAgentConfiguratorFactory.create(context, appUniqueId)
            .createConfigurator(webView)
        return WebViewFactoryProvider.createFactory(appUniqueId)
            .createWebViewWrapper(webView, userConfigurator)
    }

    protected val appUniqueId: String
        get() {
            // The "" default means that a missing key and absent arguments both end in the throw
            // below.
            val id = arguments?.getString("extra_app_unique_id", "")
            if (id.isNullOrBlank()) {
                throw IllegalStateException("You must provide a unique app id in arguments or override this method")
            }
            return id
        }

    /**
     * Gives "" when the key is missing and null only when arguments is null.
     */
    protected val urlArg: String?
        get() = arguments?.getString("extra_url", "")

    override fun createPresenter(context: Context, webViewWrapper: WebViewWrapperApi): WebPresenter {
        return AuthorizedWebViewPresenterFactory.create(appUniqueId, context)
            .createPresenter(this, createWrapper(webView), urlArg)
    }

    override fun onViewReady(view: View) {
        // do nothing
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Registered with viewLifecycleOwner, so it is removed when the view is destroyed and
        // added again if the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun close() {
        // Must come first. With the callback still enabled, onBackPressed would be handed back to
        // this callback and to handleBack, instead of leaving the screen.
        backPressedCallback.isEnabled = false
        activity?.onBackPressed()
    }

    companion object Factory2 {
        fun create(url: String, appUniqueId: String, args: Bundle = Bundle()): WebAuthFragment {
            return WebAuthFragment().also {
                args.apply {
                    putString("extra_url", url)
                    putString("extra_app_unique_id", appUniqueId)
                }
                it.arguments = args
            }
        }
    }
}
