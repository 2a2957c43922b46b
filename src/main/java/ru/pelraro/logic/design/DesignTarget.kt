package ru.pelraro.logic.design

/**
 * The screens outside the mail list whose theme is loaded by place.
 */
object DesignTarget {
    /**
     * The portal screen's place.
     */
    @JvmField
    val PORTAL: ThemePlace = object : ThemePlace("portal") {}
}
