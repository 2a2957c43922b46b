package ru.pelraro.logic.navigation

/**
 * Which page of a service screen an intent opens; its type travels as the "extra_url_type" extra.
 */
enum class UrlType(val type: String) {
    TODO("todo")
}
