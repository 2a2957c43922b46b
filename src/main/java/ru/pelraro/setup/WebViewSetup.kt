/*
 * A setup step that, when the device check allows it, gives this process's WebView data directory
 * a fixed suffix.
 */
package ru.pelraro.setup

import android.webkit.WebView
import ru.pelraro.MailApplication
import ru.pelraro.utils.DeviceUtils

open class WebViewSetup : SetupStep {
    override fun apply2(app: MailApplication) {
        if (DeviceUtils.canSetWebViewDataDirectorySuffix()) {
            WebView.setDataDirectorySuffix("main_webview_directory")
        }
    }

}
