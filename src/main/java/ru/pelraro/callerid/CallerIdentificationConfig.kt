package ru.pelraro.callerid

/**
 * Caller identification settings from the app configuration: how often the caller data is
 * updated once identification is turned on.
 */
class CallerIdentificationConfig(val updatePeriod: Int)
