package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus

/**
 * Delivery status of an order: a status key, or a ready-made extended status text.
 */
interface OrderItem {
    val orderStatus: String?
    val orderExtendStatus: String?
}
