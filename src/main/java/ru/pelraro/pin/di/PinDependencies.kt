package ru.pelraro.pin.di

import android.app.Application
import ru.pelraro.march.pechkin.Component
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinOrientation
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.image.ImageLoader
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * Each dependency is exposed as a Provider, not as a ready instance.
 */
interface PinDependencies: Component {
    val backgroundSetter: Provider<ImageLoader>
    val analytics: Provider<PinAnalytics>
    val dataRepository: Provider<PinDataRepository>
    val pinResolver: Provider<PinResolver>

    /** The stored PIN state, as the PIN activities name it. */
    val stateWrapper: Provider<PinDataRepository>
        get() = dataRepository

    /** The background of the PIN entry screen. */
    val backgroundSetterEnterPin: Provider<ImageLoader>
        get() = backgroundSetter

    /** The background of the PIN change screen. */
    val backgroundSetterEditPin: Provider<ImageLoader>
        get() = backgroundSetter

    /** The orientation setting a tablet's PIN screens follow; read on each call. */
    val stateWrapperForAltOrientation: Provider<PinOrientation>
        get() = object : Provider<PinOrientation>() {
            override fun create(params: Application) = PinOrientation(BaseSettingsActivity.getOrientation(params))
            override fun get(params: Application) = create(params)
        }
}
