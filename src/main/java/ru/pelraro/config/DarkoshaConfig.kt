/*
 * Holds three dark-mode settings; the async one is an enum that renders itself as a JavaScript
 * literal.
 */
package ru.pelraro.config

/**
 * Darkosha's parameters
 */
data class DarkoshaConfig(
    val darkModeAsync: DarkModeAsyncMode,
    val darkModeSneaky: Boolean,
    val darkModeMediaQuery: Boolean
) {

    /**
     * darkModeAsync mode
     */
    enum class DarkModeAsyncMode {
        AUTO {
            // Quoted, so the script receives the string auto rather than an identifier.
            override fun getJsRepresentation() = "'auto'"
        },
        TURNED_ON {
            override fun getJsRepresentation() = "true"
        },
        TURNED_OFF {
            override fun getJsRepresentation() = "false"
        };

        abstract fun getJsRepresentation(): String

        companion object {
            /**
             * Matching is exact and case-sensitive, so anything else, such as "TRUE" or "yes",
             * falls back to AUTO.
             */
            fun parse(darkModeAsyncString: String): DarkModeAsyncMode =
                when (darkModeAsyncString) {
                    "auto" -> AUTO
                    "true" -> TURNED_ON
                    "false" -> TURNED_OFF
                    else -> AUTO
                }
        }
    }
}
