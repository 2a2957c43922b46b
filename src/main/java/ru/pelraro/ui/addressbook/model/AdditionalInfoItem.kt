/*
 * Serializable pair of a title and its value, both non-null.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class AdditionalInfoItem(val title: String, val value: String) : Serializable
