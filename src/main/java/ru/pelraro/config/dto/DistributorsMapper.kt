/*
 * Wraps each configured name in a Distributor, keeping the list order.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.Distributor

class DistributorsMapper {
    fun map(from: List<String>): List<Distributor> = from.map { Distributor(it) }
}
