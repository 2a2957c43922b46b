package ru.pelraro.pin.di

import ru.pelraro.march.pechkin.Component
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.image.ImageLoader

/**
 * Each dependency is exposed as a Provider, not as a ready instance.
 */
interface PinDependencies: Component {
    val backgroundSetter: Provider<ImageLoader>
    val analytics: Provider<PinAnalytics>
    val dataRepository: Provider<PinDataRepository>
    val pinResolver: Provider<PinResolver>
}
