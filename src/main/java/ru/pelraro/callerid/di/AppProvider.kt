/*
 * The providers a caller identification component supplies: its analytics, its update period
 * settings, and the caller identification itself.
 */
package ru.pelraro.callerid.di

import ru.pelraro.callerid.Analytics
import ru.pelraro.callerid.CallerIdentification
import ru.pelraro.callerid.CallerIdentificationConfig
import ru.pelraro.march.pechkin.Component
import ru.pelraro.march.pechkin.Provider

/**
 * What the app hands the caller identification setting.
 */
interface AppProvider : Component {
    val analytics: Provider<Analytics>
    val config: Provider<CallerIdentificationConfig>
    val callerIdentification: Provider<CallerIdentification>
}
