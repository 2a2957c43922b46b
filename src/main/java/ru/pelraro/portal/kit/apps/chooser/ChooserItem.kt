package ru.pelraro.portal.kit.apps.chooser

/**
 * A row of the app chooser: an app or a category header. [getOrder] is the row's view type.
 */
abstract class ChooserItem {
    abstract fun getAppId(): String

    abstract fun getOrder(): Int

    open fun isPermanent(): Boolean = false

    open fun isChosen(): Boolean = false

    open fun setChosen(isChosen: Boolean) {}

    open fun isSelected(): Boolean = false

    open fun isEnabled(): Boolean = true

    open fun setSelected(selected: Boolean) {}
}
