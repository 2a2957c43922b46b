package ru.pelraro.web.client

/**
 * The web view client of the mail web screens.
 */
typealias MailWebViewClient = ru.pelraro.webview.client.MailWebViewClient
