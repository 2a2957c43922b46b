/*
 * A thread that, once started, calls ExceptionProducer().produce() on itself.
 */
package ru.pelraro.ui.fragments.settings

class ThreadException : Thread() {

    override fun run() {
        ExceptionProducer().produce()
    }
}
