package com.vk.superapp.bridges.dto

/**
 * An alert that a mini app asks the host to show: a dialog with up to three buttons or a sheet
 * with a list of actions. The chosen [Action] goes back with its payload.
 */
sealed class VkAlertData {

    data class Action(val title: String, val payload: Int)

    data class Dialog(
        val title: String?,
        val message: String?,
        val positive: Action? = null,
        val neutral: Action? = null,
        val negative: Action? = null
    ) : VkAlertData()

    data class Sheet(
        val title: String?,
        val actions: List<Action>
    ) : VkAlertData()
}
