package ru.pelraro.calls

/**
 * Receives the calls module's analytics events.
 */
interface Analytics2
