/*
 * Wraps a WorkManager Data object behind Kotlin property delegates, each keyed by its property's
 * name. Reads come from the Data given to attachData, while writes go to a separate, lazily
 * created Data.Builder. So toData returns only the values set on this instance, not the attached
 * ones. Each delegate caches the last value it read or wrote.
 */
package ru.pelraro.march.internal.work

import androidx.work.Data
import java.io.Serializable
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KProperty
import org.apache.commons.lang3.SerializationUtils

/**
 * Class that acts as a proxy for setting/getting data into/from Data collections.
 * Should be inherited with passing kotlin delegates as properties:
 *
 * class Params : DataBackedParams() {
 *   var isLoading: Boolean by boolean()
 *   var counter: Int by integer()
 *   var authorId: String by string()
 * }
 *
 * Call attachData function to pass Data instance to be wrapped by it.
 */
abstract class DataBackedParams {

    companion object {
        /**
         * Attaches data to a DataBackedParams
         *
         * @return the same object
         */
        fun <T: DataBackedParams> attachData(params: T, data: Data): T {
            // Setting data does not clear values that delegates have already cached, so attach
            // before the first read.
            return params.apply {
                this.data = data
            }
        }
    }

    private var data: Data? = null

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so first access from several threads at once can
     * create more than one builder.
     */
    private val builder by lazy(mode = LazyThreadSafetyMode.NONE) {
        Data.Builder()
    }

    protected fun boolean(): DataProperty<Boolean> {
        return DataProperty(
            getter = { name, defaultValue -> getBoolean(name, defaultValue) },
            setter = { key, value -> builder.putBoolean(key, value) },
            defaultValue = false,
        )
    }

    protected fun integer(): DataProperty<Int> {
        return DataProperty(
            getter = { name, defaultValue -> getInt(name, defaultValue) },
            setter = { key, value -> builder.putInt(key, value) },
            defaultValue = 0
        )
    }

    protected fun long(): DataProperty<Long> {
        return DataProperty(
            getter = { name, defaultValue -> getLong(name, defaultValue) },
            setter = { key, value -> builder.putLong(key, value) },
            defaultValue = 0L
        )
    }

    /**
     * The default argument is ignored, and a missing key reads as an empty string.
     */
    protected fun string(): DataProperty<String> {
        return DataProperty(
            getter = { name, _ -> getString(name) ?: "" },
            setter = { key, value -> builder.putString(key, value) },
            defaultValue = ""
        )
    }

    /**
     * Values are stored as Java-serialized byte arrays. The cast on read is unchecked, so a stored
     * object of another type fails only where it is used.
     */
    protected fun <T: Serializable> serializable(): DataProperty<T?> {
        return DataProperty(
            getter = { name, _ ->
                val byteArray = getByteArray(name)
                if (byteArray == null) null else SerializationUtils.deserialize(byteArray) as T?
            },
            setter = { key, value ->
                val serialized = SerializationUtils.serialize(value)
                if (serialized != null) {
                    // Nothing is written when serialization yields null, so the cached value and
                    // the builder can then differ.
                    builder.putByteArray(key, serialized)
                }
            },
            defaultValue = null,
        )
    }

    inner class DataProperty<T>(
        private val getter: Data.(String, T) -> T,
        private val setter: (String, T) -> Unit,
        private val defaultValue: T,
    ) {

        /**
         * Null means the value is not loaded yet, so a property whose real value is null, such as
         * an absent serializable, is looked up again on every read.
         */
        private var cachedValue: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (cachedValue == null) {
                // With no attached data, the default is returned without being cached, so a later
                // attachData still takes effect.
                cachedValue = data?.let { getter(it, property.name, defaultValue) } ?: return defaultValue
            }

            return cachedValue as T
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            cachedValue = value
            setter(property.name, value)
        }
    }

    fun toData(): Data {
        return builder.build()
    }
}
