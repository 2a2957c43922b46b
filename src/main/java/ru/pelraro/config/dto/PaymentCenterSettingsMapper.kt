/*
 * Converts the Link2 settings into PaymentCenterSettings, passing the flags, URL and limits
 * through and parsing the webview refresh mode string.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PaymentCenterSettings
import ru.pelraro.mailapp.AppSettings

class PaymentCenterSettingsMapper {

    /**
     * Any string other than the three known lowercase modes, including a differently cased one
     * such as "ALL", maps to NONE instead of failing.
     */
    private fun parseRefreshConfig(rawStr: String): PaymentCenterSettings.RefreshWebViewConfig {
        return when (rawStr) {
            "all" -> PaymentCenterSettings.RefreshWebViewConfig.ALL
            "post_message_only" -> PaymentCenterSettings.RefreshWebViewConfig.POST_MESSAGE_ONLY
            "native_only" -> PaymentCenterSettings.RefreshWebViewConfig.NATIVE_ONLY
            else -> PaymentCenterSettings.RefreshWebViewConfig.NONE
        }
    }

    fun map(from: AppSettings.Config.Link2): PaymentCenterSettings {
        return PaymentCenterSettings(
                from.isEnabledInAccountMenu,
                from.isUnpaidBillsCounterEnabled,
                from.getUrl(),
                from.finesLimit,
                from.billsLimit,
                from.isQrScannerEnabled,
                parseRefreshConfig(from.refreshWebviewAfterScanner)
        )
    }
}
