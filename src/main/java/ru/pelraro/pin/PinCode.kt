/*
 * Holds a PIN string that must be exactly four characters, or construction throws
 * IllegalArgumentException; equality and hashing depend only on that string.
 */
package ru.pelraro.pin

import java.io.Serializable

class PinCode(
    val pin: String
) : Serializable {
    init {
        require(pin.length == 4) { "pin length != 4" }
    }

    constructor(pin: List<Char>) : this(pin.joinToString(""))

    override fun equals(other: Any?): Boolean {
        return (other as? PinCode)?.pin == pin
    }

    override fun hashCode(): Int {
        return pin.hashCode()
    }

    companion object
}
