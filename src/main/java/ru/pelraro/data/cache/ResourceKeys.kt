package ru.pelraro.data.cache

/**
 * Keys of the texts the server sends (LocalizedTextSource).
 */
object ResourceKeys {

    /** The key of the text a setting names: the name itself, without surrounding blanks. */
    @JvmStatic
    fun keyFor(name: String): String = name.trim()
}
