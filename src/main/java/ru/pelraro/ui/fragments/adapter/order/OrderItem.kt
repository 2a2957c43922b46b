package ru.pelraro.ui.fragments.adapter.order

/**
 * One item of a shop order shown on the order plate: its name, the page that details it and its
 * picture.
 */
interface OrderItem {
    val name: String
    val itemUrl: String
    val imageUrl: String
}
