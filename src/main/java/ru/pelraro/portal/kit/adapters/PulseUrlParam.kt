/*
 * Holds a key, value and type string triple as a value object whose equality, hashing and text
 * form all come from those three fields.
 */
package ru.pelraro.portal.kit.adapters

class PulseUrlParam(private val key: String,
                    private val value: String,
                    private val type: String
){
    override fun equals(other: Any?): Boolean {
        return this === other ||
               (other is PulseUrlParam &&
                       key == other.key &&
                       value == other.value &&
                       type == other.type)
    }

    /**
     * Folds the three field hashes with multiplier 31, so params that are equal also hash equally
     * in maps and sets.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "PulseUrlParam(key=$key, value=$value, type=$type)"
    }
}
