/*
 * Thrown when a requested component or graph class is not registered.
 */
package ru.pelraro.march.pechkin

import kotlin.reflect.KClass

class InjectException: IllegalStateException {
    constructor(message: String) : super(message)

    constructor(clazz: KClass<*>) : this(clazz.simpleName + " is not registered")
}
