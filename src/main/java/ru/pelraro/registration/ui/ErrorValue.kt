package ru.pelraro.registration.ui

/**
 * One registration error: its kind and the text shown for it.
 */
data class ErrorValue(val status: ErrorStatus, val message: String)
