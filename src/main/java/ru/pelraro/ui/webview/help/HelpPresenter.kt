/*
 * Presenter for the help page that adds one event subscription to those of WebViewPresenter2,
 * relaying the ads toggle reported by the page to the view.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import org.json.JSONObject
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewPresenter2
import ru.pelraro.util.log.Log

class HelpPresenter(
    context: Context, webViewInteractor: WebViewInteractor,
    private val view: HelpBridge.HelpListener, url: String, accountName: String?
) : WebViewPresenter2(context, webViewInteractor, view, accountName, url), HelpBridge {
    override fun subscribeTitleEvent() {
        // Calling super first keeps the base subscriptions; for example, data {"value":true} leads
        // to onHelpToggled(true), and malformed data is logged with the raw text.
        super.subscribeTitleEvent()
        // The page reports the ads toggle state as JSON with a boolean "value" field
        interactor.eventsInterface.addListener("SEND_ME_ADS_TOGGLED", { data ->
            try {
                val dataJson = JSONObject(data)
                view.onHelpToggled(dataJson.getBoolean("value"))
            } catch (e: Exception) {
                Log.getLog(this).e("cant parse event data $data", e)
            }
        })
    }
}
