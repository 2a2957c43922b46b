/*
 * A share presenter that passes the clicked id, unchanged, to the share menu listener.
 */
package ru.pelraro.settings.share

class ShareClickHandler(private val navigation: ShareMenuListener) : SharePresenter {

    override fun onClick(id: Int) {
        navigation.onShareSelected(id)
    }
}
