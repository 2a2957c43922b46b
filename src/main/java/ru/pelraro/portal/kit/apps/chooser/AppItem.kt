/*
 * Chooser list entry for one app, holding its id, name and icon resources, a permanent flag and a
 * chosen flag the adapter flips in place; its order, used as the view type, is always 0.
 */
package ru.pelraro.portal.kit.apps.chooser

internal data class AppItem(
    private val appId: String,
    private val isPermanent: Boolean,
    private var isChosen: Boolean,
    val appNameRes: Int,
    val appIconRes: Int
) : ChooserItem() {
    // View type of app rows
    private val order: Int = 0

    override fun getAppId(): String = appId

    override fun getOrder(): Int = order

    override fun isPermanent(): Boolean = isPermanent

    override fun setChosen(isChosen: Boolean) {
        this.isChosen = isChosen
    }

    override fun isChosen(): Boolean = isChosen
}
