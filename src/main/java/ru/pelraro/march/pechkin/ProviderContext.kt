/*
 * Passed to component providers; isAwaiting requests eager creation of the component's providers.
 */
package ru.pelraro.march.pechkin

import android.app.Application

data class ProviderContext(val app: Application, val isAwaiting: Boolean)
