/*
 * Stores day, month and an optional year that defaults to null; @JvmOverloads also gives Java a
 * two-argument constructor.
 */
package ru.pelraro.data.contact

data class Birthday @JvmOverloads constructor(val day: Int, val month: Int, val year: Int? = null)
