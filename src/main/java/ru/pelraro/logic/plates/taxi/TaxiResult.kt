/*
 * Pairs an optional destination address with app accessibility entries, whose LinkedHashMap keeps
 * insertion order; hasTo reports whether the address is set.
 */
package ru.pelraro.logic.plates.taxi

import ru.pelraro.data.cmd.database.taxi.SavedAddress

data class TaxiResult(
        val to: SavedAddress?,
        val appsAccessibility: LinkedHashMap<String, AppAccessibility>
) {

    fun hasTo(): Boolean = to != null

    override fun toString(): String = "Result(to=$to, appsAccessibility=$appsAccessibility)"
}
