/*
 * Serializable social entry: a type string and its shown value.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class Social(val type: String, val value: String) : Serializable
