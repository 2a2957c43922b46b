package ru.pelraro.presenter

import android.app.Activity
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.interactors.AdsComponentFactory
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * The presenters of a screen whose interactors live in the given scope and reach the content
 * through the accessor.
 */
object PresenterFactory {

    @JvmStatic
    fun create(activity: Activity, scope: InteractorObtainer, accessor: InteractorAccessor): ScreenComponentFactory =
        ScreenFactory.createPresenterFactory(activity, AdsComponentFactory.createAdsInteractor(activity, scope, accessor))
}
