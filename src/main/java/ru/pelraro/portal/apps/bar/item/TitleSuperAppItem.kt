/*
 * Kotlin data class for a bar entry shown with a text title, plus selection, availability,
 * notification flag and id.
 */
package ru.pelraro.portal.apps.bar.item

data class TitleSuperAppItem(val title: String, override var isSelected: Boolean, override val isAvailable: Boolean, val isWithNotification: Boolean,
                             override val itemId: String) : SuperAppItem()
