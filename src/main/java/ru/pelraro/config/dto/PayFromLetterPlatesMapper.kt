package ru.pelraro.config.dto

import ru.pelraro.logic.content.PayFromLetterPlate

/**
 * Skins PayFromLetterPlate does not know are dropped; the rest keep their order.
 */
class PayFromLetterPlatesMapper {
    fun map(from: List<String>): List<PayFromLetterPlate> = from.mapNotNull { PayFromLetterPlate.from(it) }
}
