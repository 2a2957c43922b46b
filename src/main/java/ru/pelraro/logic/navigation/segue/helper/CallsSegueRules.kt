/*
 * Prepares an intent that opens a calls link from a mail: the URL becomes the intent data and an
 * extra marks the FROM_EMAIL way of opening, all gated by the app-links setting.
 */
package ru.pelraro.logic.navigation.segue.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.calls.CallsUi
import ru.pelraro.config.ConfigurationRepository

class CallsSegueRules(private val context: Context) : SegueRules {
    override fun applyTo(intent: Intent, url: String) {
        intent.data = Uri.parse(url)
        // The extra holds the enum constant's name string, so the receiver has to map it back by
        // name.
        intent.putExtra(
            "extra_way_to_open_calls",
            CallsUi.WayToOpenCalls.FROM_EMAIL.name
        )
    }

    override fun isApplicable() = ConfigurationRepository.from(context).configuration.callsConfig.isAppLinksEnabled
}
