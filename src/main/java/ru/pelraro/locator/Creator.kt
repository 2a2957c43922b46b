package ru.pelraro.locator

/**
 * Makes the instance that ViewModelLocator keeps when it has none yet.
 */
fun interface Creator<T> {
    fun create(): T
}
