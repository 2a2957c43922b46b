/*
 * Declares a ContextProvider implementation built from an Android Context.
 */
package ru.pelraro.portal.kit.analytics

import android.content.Context
import ru.pelraro.portal.app.adapter.context.ContextProvider

class AppContextHolder(context: Context) : ContextProvider
