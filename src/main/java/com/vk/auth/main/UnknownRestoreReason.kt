/*
 * A RestoreReason that carries no data, as one shared instance.
 */
package com.vk.auth.main

object UnknownRestoreReason : RestoreReason()
