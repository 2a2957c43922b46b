package ru.pelraro.logic.markdown.providers

import android.content.Context

/**
 * A path variable that reads its value through the context.
 */
abstract class ContextPathVariable(path: String, protected val context: Context) : PathVariable(path)
