/*
 * Contract for a bulk insert-or-replace of a list whose elements may be null.
 */
package ru.pelraro.data.dao

interface BaseDao<T> {
    fun insertOrReplace(items: List<T?>)
}
