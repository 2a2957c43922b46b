package ru.pelraro.logic.content

/**
 * The payment plates a letter can show, each named by the skin its payment meta carries and that
 * the configuration lists as enabled.
 */
enum class PayFromLetterPlate(val skin: String) {
    MONETA("moneta"),
    MOS_RU("mos_ru"),
    FINES_VIEW("fines_view"),
    RECEIPT_VIEW("receipt_view"),
    ABANDONED_CART_VIEW("abandoned_cart_view"),
    MOBILES_PAYMENT_VIEW("mobiles_payment_view");

    companion object {
        /**
         * The plate of the given skin, in any letter case; null for null or an unknown skin.
         */
        @JvmStatic
        fun from(skin: String?): PayFromLetterPlate? = values().firstOrNull { it.skin.equals(skin, true) }
    }
}
