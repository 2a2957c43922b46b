/*
 * RestoreReason subtype carrying a nullable sid; as a data class, it compares by sid.
 */
package com.vk.auth.main

data class AlreadyHaveVkAccountRestoreReason(val sid: String?) : RestoreReason()
