/*
 * Declares a phone verification flow driven through onStart, onEnterSmsCode, onResendSms,
 * onRequestIvrCall and onConfirmed, with outcomes reported to the listener passed to setListener;
 * a shared no-op instance is exposed as DUMMY.
 */
package com.vk.auth.main

interface LibverifyController {
    fun setListener(listener: LibverifyListener?)

    fun isValidSmsCode(code: String): Boolean

    fun onStart(phoneWithCode: String)
    fun onEnterSmsCode(code: String)
    fun onResendSms()
    fun onRequestIvrCall()
    fun onConfirmed()

    companion object {
        // Every method does nothing and isValidSmsCode rejects any code, so callers can hold DUMMY
        // instead of null.
        private val dummy = object : LibverifyController {
            override fun setListener(listener: LibverifyListener?) {
            }

            override fun isValidSmsCode(code: String): Boolean = false

            override fun onStart(phoneWithCode: String) {
            }

            override fun onEnterSmsCode(code: String) {
            }

            override fun onResendSms() {
            }

            override fun onRequestIvrCall() {
            }

            override fun onConfirmed() {
            }
        }

        // Returns the same shared dummy instance on each access.
        val DUMMY: LibverifyController
            get() = dummy
    }
}
