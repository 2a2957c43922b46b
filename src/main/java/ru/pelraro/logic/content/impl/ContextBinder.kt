/*
 * Declares a ContextAware implementation that takes a Context.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.appcontext.ContextAware

class ContextBinder(context: Context) : ContextAware
