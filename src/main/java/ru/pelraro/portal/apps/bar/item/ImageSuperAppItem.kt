/*
 * Kotlin data class for a bar entry shown with an Android Drawable, plus selection, availability,
 * notification flag and item id.
 */
package ru.pelraro.portal.apps.bar.item

import android.graphics.drawable.Drawable

data class ImageSuperAppItem(val image: Drawable, override var isSelected: Boolean, override val isAvailable: Boolean, val isWithNotification: Boolean,
                             override val itemId: String) : SuperAppItem()
