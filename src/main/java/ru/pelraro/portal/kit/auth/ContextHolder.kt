/*
 * Declares a class whose constructor takes an Android Context and has no body.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context

class ContextHolder(context: Context)
