package ru.pelraro.notification

/**
 * Whether mail notifications are on, and the update period the settings give for them (null when
 * they give none).
 */
data class NotificationConfig(val isEnabled: Boolean, val updatePeriod: Int?)
