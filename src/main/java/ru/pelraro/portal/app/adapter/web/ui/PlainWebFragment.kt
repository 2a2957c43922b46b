/*
 * Variant of WebAuthFragment that asks the factory for a guest presenter instead of the authorized
 * one. Arguments, wrapper creation and back handling are all inherited.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import ru.pelraro.portal.app.adapter.web.presenter.AuthorizedWebViewPresenterFactory
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.presenter2.WebPresenter

/**
 * Показывает веб не ожидая авторизацию аккаунта.
 * */
open class PlainWebFragment : WebAuthFragment() {

    override fun createPresenter(context: Context, webViewWrapper: WebViewWrapperApi): WebPresenter {
        return AuthorizedWebViewPresenterFactory.create(appUniqueId, context)
            .createGuestPresenter(this, createWrapper(webView), urlArg)
    }

    companion object Factory2 {
        /**
         * This is needed here because the parent's create builds a WebAuthFragment. The keys are
         * written into the given args bundle, so a bundle passed by the caller is changed as well.
         */
        fun create(url: String, appUniqueId: String, args: Bundle = Bundle()): PlainWebFragment {
            return PlainWebFragment().also {
                args.apply {
                    putString("extra_url", url)
                    putString("extra_app_unique_id", appUniqueId)
                }
                it.arguments = args
            }
        }
    }
}
