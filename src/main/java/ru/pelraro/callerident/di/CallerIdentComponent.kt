package ru.pelraro.callerident.di

import ru.pelraro.callerid.di.AppProvider
import ru.pelraro.callerident.CallerIdent
import ru.pelraro.march.pechkin.Provider

/**
 * The caller identification component: what its setting is handed (AppProvider) and the caller
 * identification itself, which the app start statistics read.
 */
interface CallerIdentComponent : AppProvider {
    val callerIdent: Provider<CallerIdent>
}
