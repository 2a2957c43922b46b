/*
 * Bundles the four given providers into a pechkin Module that satisfies PinDependencies, so its
 * default state and background providers return these same provider objects.
 */
package ru.pelraro.pin.di

import ru.pelraro.march.pechkin.Module
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.image.ImageLoader

internal class PinDependenciesImpl(
    override val analytics: Provider<PinAnalytics>,
    override val dataRepository: Provider<PinDataRepository>,
    override val pinResolver: Provider<PinResolver>,
    override val backgroundSetter: Provider<ImageLoader>
): PinDependencies, Module()
