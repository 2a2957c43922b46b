/*
 * Holds a day, a calendar month and an optional year, and Month maps each month to its number from
 * 1 to 12.
 */
package ru.pelraro.portal.app.adapter.auth.account.info

data class Birthdate(
    val day: Int,
    val month: Month,
    val year: Int?,
) {
    enum class Month(val value: Int) {
        JANUARY(1),
        FEBRUARY(2),
        MARCH(3),
        APRIL(4),
        MAY(5),
        JUNE(6),
        JULY(7),
        AUGUST(8),
        SEPTEMBER(9),
        OCTOBER(10),
        NOVEMBER(11),
        DECEMBER(12);
        companion object {
            /**
             * Returns null for any number outside 1 to 12.
             */
            @JvmStatic
            fun of(value: Int) = values().find { it.value == value }
        }
    }
}
