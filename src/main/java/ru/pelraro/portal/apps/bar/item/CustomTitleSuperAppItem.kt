/*
 * Kotlin data class for a selectable bar entry that has no image or title text, only a
 * notification flag and an item id.
 */
package ru.pelraro.portal.apps.bar.item

data class CustomTitleSuperAppItem(override var isSelected: Boolean,
                                   override val isAvailable: Boolean,
                                   val isWithNotification: Boolean,
                                   override val itemId: String) : SuperAppItem()
