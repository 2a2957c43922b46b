package ru.pelraro.ui.fragments.settings

/**
 * Throws on purpose, to check how a crash is reported.
 */
class ExceptionProducer {
    fun produce() {
        throw RuntimeException("Produced exception")
    }
}
