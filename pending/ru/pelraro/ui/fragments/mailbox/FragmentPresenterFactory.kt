package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.interactors.AdsComponentFactory
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.presenter.ScreenFactory
import ru.pelraro.utils.CastUtils

/**
 * The presenter factory of a mailbox fragment that keeps none of its own (the address book picker,
 * the fast reply menus), made as the access fragments make theirs: from the attached activity,
 * whose interactor accessor (it is an AccessorHolder) the ads interactor takes.
 */
val Fragment.presenterFactory: ScreenComponentFactory
    get() {
        val activity = requireActivity()
        val accessor = CastUtils.checkedCastTo(activity, AccessorHolder::class.java).getInteractorAccessor()
        return ScreenFactory.createPresenterFactory(
            activity,
            AdsComponentFactory.createAdsInteractor(activity, InteractorObtainerProvider.from(this), accessor)
        )
    }
