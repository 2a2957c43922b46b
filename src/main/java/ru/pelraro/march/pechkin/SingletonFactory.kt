/*
 * Singleton provider whose single value comes from a creator lambda.
 */
package ru.pelraro.march.pechkin

import android.app.Application

class SingletonFactory<R>(private val creator: (Application) -> R): SingletonProvider<R>() {
    override fun create(context: Application): R = creator(context)
}
