/*
 * Makes a SharePresenter for the given ShareMenuListener navigation.
 */
package ru.pelraro.settings

import ru.pelraro.settings.share.ShareMenuListener
import ru.pelraro.settings.share.SharePresenter

interface SharePresenterFactory {
    fun createPresenter(navigation: ShareMenuListener): SharePresenter
}
