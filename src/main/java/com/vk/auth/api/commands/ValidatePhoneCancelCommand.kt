package com.vk.auth.api.commands

internal class ValidatePhoneCancelCommand(
    val sid: String,
    reason: Reason,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<Nothing?>("auth.validatePhoneCancel", clientId, clientSecret) {

    /**
     * Each constant carries the value sent as "reason". BACK_BUTTON goes out as
     * back_system_button, not its name.
     */
    enum class Reason(private val reason: String) {
        CANCEL_BUTTON("cancel_button"),
        BACK_BUTTON("back_system_button"),
        OUTSIDE_TAP("outside_tap"),
        SUPPORT("support");

        fun getReason(): String {
            return reason
        }
    }

    init {
        addParam("sid", sid)
        addParam("reason", reason.getReason())
    }
}
