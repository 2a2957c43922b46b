/*
 * Another name for WebViewWrapperImpl; both names denote one type.
 */
package ru.pelraro.webcomponent.wrapper

typealias BaseWebViewWrapper = WebViewWrapperImpl
