/*
 * Extension helpers for collections, maps, arrays and Android sparse containers: joining, guarded
 * and index-based iteration, conditional add/remove, chunking, median, structural equality and
 * hashing, and conversions into SparseArray, SparseIntArray, ArrayMap and ArraySet. The functions
 * are independent of one another, except that join reuses a per-thread StringBuilder instead of
 * allocating one per call.
 */
@file:JvmName("CollectionExtKt")

package com.vk.core.extensions

import android.util.SparseArray
import android.util.SparseIntArray
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.collection.SimpleArrayMap
import java.util.Collections
import java.util.RandomAccess
import java.util.Vector
import kotlin.math.min

// StringBuilder для join, переиспользуемый в пределах потока
private val JOIN_THREAD_LOCAL_SB = object : ThreadLocal<StringBuilder>() {
    override fun initialValue(): StringBuilder = StringBuilder()
}

/**
 * Overload without a transform, so Java callers need not pass null.
 */
fun <E> Collection<E>.jvmJoin(delimiter: String): String = jvmJoin(delimiter, null)

/**
 * With a null transform, joinToString falls back to each element's string form.
 */
fun <E> Collection<E>.jvmJoin(delimiter: String, transform: ((E) -> CharSequence)? = null): String {
    return joinToString(delimiter, transform = transform)
}

/**
 * Склеивает элементы через [delimiter]. Если [transform] вернул null, используется сам элемент.
 */
fun <E> Collection<E>.join(delimiter: String, transform: ((E) -> Any?)? = null): String {
    // Returning early guarantees that at least one delimiter was appended before the trailing one
    // is cut off.
    if (isEmpty()) {
        return ""
    }
    // The builder belongs to the calling thread and is cleared before use, so a previous call's
    // contents never leak into the result.
    val sb = JOIN_THREAD_LOCAL_SB.get()!!
    sb.setLength(0)
    for (item in this) {
        val value: Any? = transform?.invoke(item) ?: item
        // The smart casts pick the append(int) and append(long) overloads; every other value goes
        // through append(Object).
        when (value) {
            is Int -> sb.append(value)
            is Long -> sb.append(value)
            else -> sb.append(value)
        }
        sb.append(delimiter)
    }
    // Drops the trailing delimiter: ["a","b"] with ", " builds "a, b, " (6 chars), and trimming 2
    // leaves "a, b".
    sb.setLength(sb.length - delimiter.length)
    return sb.toString()
}

/**
 * Позволяет безопасно обрабатывать исключения, прекращая выполнение обработки элементов нельзя.
 * Функция обрабатывает исключение: например, логирует ошибку, но продолжает итерацию.
 *
 * @param onError callback для логирования ошибки или выполнения дополнительных действий
 * @param block  функция обработки каждого элемента, которая может выбросить исключение
 */
inline fun <T> Iterable<T>.forEachSafe(
    noinline onError: ((Throwable) -> Unit)? = null,
    block: (T) -> Unit
) {
    for (element in this) {
        try {
            block(element)
        } catch (e: Throwable) {
            onError?.invoke(e)
        }
    }
}

inline fun <T> Collection<T>.forEachLight(block: (item: T) -> Unit) {
    // Random-access lists are walked by index, so no iterator object is allocated; other
    // collections use their iterator.
    if (this is List && this is RandomAccess) {
        for (i in 0 until size) {
            block(get(i))
        }
    } else {
        val it = iterator()
        while (it.hasNext()) {
            block(it.next())
        }
    }
}

/**
 * An ArrayList is returned as the same instance, so mutating the result also mutates the receiver.
 */
inline fun <E> Collection<E>.toArrayList(): ArrayList<E> = if (this is ArrayList) this else ArrayList(this)

fun <K, V> MutableMap<K, V>.retainAll(keys: Collection<K>) {
    val it = iterator()
    while (it.hasNext()) {
        // Entries whose key is in keys are kept; each other entry is removed through the iterator,
        // which is allowed during iteration.
        if (keys.contains(it.next().key)) continue
        it.remove()
    }
}

fun <E> MutableCollection<E>.replaceAll(from: Collection<E>) {
    clear()
    addAll(from)
}

fun <K, V, R> Map<K, V>.toSparseArray(
    keyTransform: (Map.Entry<K, V>) -> Int,
    valueTransform: (Map.Entry<K, V>) -> R
): SparseArray<R> {
    val result = SparseArray<R>(this.size)
    for (entry in this) {
        // On duplicate keys the later entry overwrites the earlier one.
        result.put(keyTransform(entry), valueTransform(entry))
    }
    return result
}

fun <E> MutableCollection<E>.removeItemIf(item: E, isRemove: Boolean) {
    if (isRemove) remove(item)
}

fun <E> MutableCollection<E>.removeItemIf(filter: (E) -> Boolean) {
    val it = iterator()
    while (it.hasNext()) {
        val item = it.next()
        if (filter(item)) {
            it.remove()
        }
    }
}

fun <E> MutableCollection<E>.addItemIf(item: E, isAdd: Boolean) {
    if (isAdd) add(item)
}

fun <E> MutableCollection<E>.addItemsIf(item: Collection<E>, isAdd: Boolean) {
    if (isAdd) addAll(item)
}

fun LongArray.median(): Double {
    return when {
        isEmpty() -> Double.NaN
        size == 1 -> get(0).toDouble()
        else -> {
            // The receiver is copied so that sorting never reorders the caller's array.
            val sortedArray = copyOf()
            sortedArray.sort()

            // Odd size takes the middle element; even size averages the two middle ones, halving
            // each before adding so no Long sum is formed: [1,3,5,7] gives 3/2.0 + 5/2.0 = 4.0.
            if (size % 2 == 1) sortedArray[size / 2].toDouble()
            else sortedArray[size / 2 - 1] / 2.0 + sortedArray[size / 2] / 2.0
        }
    }
}

/**
 * Разбивает коллекцию на соответствующее число коллекций.
 *
 * @param count размер одного куска
 */
fun <T> Collection<T>.split(count: Int): List<List<T>> {
    require(count > 0) { "Count < 0: $count" }
    // A collection smaller than one chunk, an empty one included, yields a single chunk holding
    // all of it.
    if (size < count) return listOf(toMutableList())
    val inputList = toMutableList()
    val list = ArrayList<List<T>>(size / count + 1)
    // Chunks are subList views of the private copy: 5 elements with count 2 give [0,2), [2,4) and
    // [4,5).
    for (i in inputList.indices step count) {
        list.add(inputList.subList(i, min(i + count, inputList.size)))
    }
    return list
}

fun <T> List<T>.forEachBackwards(block: (T) -> Unit) {
    for (i in size - 1 downTo 0) block(get(i))
}

public inline fun <T> Iterable<T>.forEachNotNull(action: (T) -> Unit) {
    for (e in this) if (e != null) action(e)
}

/**
 * @return два [ArrayList] равны если совпадают по размеру, и все элементы по индексам равны
 */
fun <E> ArrayList<E>?.isArrayListsEquals(list: ArrayList<E>?): Boolean {
    // == calls equals here, so two nulls, or lists that ArrayList.equals finds equal, return true.
    if (this == list){
        return true
    }
    if (this == null || list == null){
        return false
    }
    val size = size
    if (list.size != size) {
        return false
    }
    for (i in 0 until size) {
        if (get(i) != list[i]) {
            return false
        }
    }
    return true
}

fun <E> ArrayList<E>?.arrayListHashCode(): Int {
    if (this == null) {
        return 0
    }
    // Starts at 1 and multiplies by 31 for each non-null element, so lists that are equal element
    // by element get the same hash.
    var hashCode: Int = 1
    for (i in 0 until size) {
        val element = get(i)
        // null-элементы на хэш не влияют
        if (element != null) {
            hashCode = 31 * hashCode + element.hashCode()
        }
    }
    return hashCode
}

fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> = Collections.unmodifiableMap(this)

/**
 * Values are collected in the map's internal index order; keys are dropped.
 */
fun <K, V> SimpleArrayMap<K, V>.toList(): List<V> {
    if (isEmpty()) {
        return emptyList()
    }
    val result = ArrayList<V>(size())
    for (i in 0 until size()) {
        result.add(valueAt(i))
    }
    return result
}

fun <T> Collection<T>.indexOfOrNull(value: T): Int? {
    val index = indexOf(value)
    // Maps the -1 "not found" result to null.
    return if (index == -1) null else index
}

fun <E> MutableList<E>.addAll(array: SparseArray<E>) {
    for (i in 0 until array.size()) {
        // Values are appended in the sparse array's index order, which is ascending key order.
        add(array.valueAt(i))
    }
}

fun <E> List<E>.copy(): List<E> {
    return ArrayList<E>(size).also {
        it.addAll(this)
    }
}

fun <E> Set<E>.copy(): Set<E> {
    // The copy is an ArraySet whatever the receiver's type; its elements are the same instances.
    return ArraySet<E>(size).also {
        it.addAll(this)
    }
}

fun <E, R> Collection<E>.toSparseArray(keyTransform: (E) -> Int, valueTransform: (E) -> R): SparseArray<R> {
    val result = SparseArray<R>(this.size)
    for (e in this) {
        // If two elements map to the same key, the last one wins.
        result.put(keyTransform(e), valueTransform(e))
    }
    return result
}

fun <E> Collection<E>.toSparseIntArray(
    keyTransform: (E) -> Int,
    valueTransform: (E) -> Int
): SparseIntArray {
    val result = SparseIntArray(this.size)
    for (e in this) {
        result.put(keyTransform(e), valueTransform(e))
    }
    return result
}

fun <E> Collection<E>.toSparseArray(keyTransform: (E) -> Int): SparseArray<E> {
    val result = SparseArray<E>(this.size)
    for (e in this) {
        result.put(keyTransform(e), e)
    }
    return result
}

fun <E> Collection<E>.toMap(keyTransform: (E) -> Int): Map<Int, E> {
    val result = ArrayMap<Int, E>(this.size)
    for (e in this) {
        result[keyTransform(e)] = e
    }
    return result
}

inline fun <E> Vector<E>.remove(predicate: (E) -> Boolean) {
    // Walking from the end means a removal never shifts an index still to be visited.
    for (i in size - 1 downTo 0) {
        if (predicate(this[i])) {
            removeAt(i)
        }
    }
}

inline fun <E> Vector<E>.replace(predicate: (E) -> Boolean, provider: (Int) -> E) {
    for (i in size - 1 downTo 0) {
        if (predicate(this[i])) {
            // provider receives the index of the element being replaced.
            this[i] = provider(i)
        }
    }
}

fun <E> MutableList<E>.addAll(vararg items: E): Boolean = addAll(items.asList())
fun <T> Collection<T>.containsAny(collection: Collection<T>): Boolean {
    // Stops at the first shared element; an empty argument gives false.
    return collection.any { contains(it) }
}

fun <K, V> Map<K, V>.disjointKeys(keys: Collection<K>): Set<K> {
    // Returns the given keys that are absent from this map.
    val set = ArraySet<K>(keys)
    set.removeAll(this.keys)
    return set
}

/**
 * Сравнивает только размер и наборы ключей, значения не сравниваются.
 */
fun <K, V> Map<K, V>.equalsTo(map: Map<K, V>): Boolean {
    if (this.size != map.size) {
        return false
    }
    // Same size plus every key of this map present in the other means the two key sets are equal.
    for (entry in this) {
        val key = entry.key
        if (!map.containsKey(key)) {
            return false
        }
    }
    return true
}
