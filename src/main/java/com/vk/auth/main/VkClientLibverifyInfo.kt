/*
 * Describes whether libverify is used and which service names go with it. The private constructor
 * makes the two factories the only way to create one. enabled checks that the library is present
 * before building an instance.
 */
package com.vk.auth.main

class VkClientLibverifyInfo private constructor(val useLibverify: Boolean, servicePrefix: String) {
    /**
     * Each name is the prefix plus a fixed suffix, for example the prefix "app_" gives
     * "app_otp_auth" here and "app_registration" below.
     */
    val authService: String = servicePrefix + "otp_auth"
    val signUpService: String = servicePrefix + "registration"

    companion object {
        fun disabled(): VkClientLibverifyInfo {
            return VkClientLibverifyInfo(false, "")
        }

        fun enabled(servicePrefix: String): VkClientLibverifyInfo {
            try {
                // Class.forName throws when the class is missing. Catching Throwable also covers
                // linkage errors, and every failure becomes an IllegalStateException.
                Class.forName("com.vk.auth.verification.libverify.auth.LibVerifyAuthCheckFragment")
            } catch (th: Throwable) {
                throw IllegalStateException("You didn't add auth-libverify dependency to your build.gradle file!")
            }
            return VkClientLibverifyInfo(true, servicePrefix)
        }
    }
}
