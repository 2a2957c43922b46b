/*
 * Serializable date parts; day and month are required, year may be null.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class Birthday(val day: Int, val month: Int, val year: Int?): Serializable
