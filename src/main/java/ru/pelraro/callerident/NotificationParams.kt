package ru.pelraro.callerident

/**
 * What the caller notification shows; handed to the notification handler as it is.
 */
class NotificationParams
