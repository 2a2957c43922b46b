/*
 * Marker type under which the app-start tracking component is registered.
 */
package ru.pelraro.setup

import ru.pelraro.march.pechkin.Component

interface AppStartListener : Component
