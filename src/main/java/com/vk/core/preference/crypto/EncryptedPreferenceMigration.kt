package com.vk.core.preference.crypto

import android.content.Context

/**
 * Held by the superapp core once the encrypted stores are set up.
 */
class EncryptedPreferenceMigration(context: Context)
