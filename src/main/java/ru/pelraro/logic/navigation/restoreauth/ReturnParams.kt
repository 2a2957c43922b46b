/*
 * Serializable description of an interrupted sign-in flow: its name, notification title and text
 * resource ids and whether active accounts exist. It is written as bytes under
 * proxy_auth_restore_params into a login bundle or a splash screen intent and read back by the
 * companion, whose extension helpers turn a possibly null instance into analytics strings.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.utils.serialization.Serializers

open class ReturnParams internal constructor(
        val name: String,
        val notificationTitleId: Int,
        val notificationTextId: Int,
        val hasActiveAccounts: Boolean) : Serializable {

    /**
     * Subclasses call this first, then add their own entries.
     */
    open fun appendParamsToStartLoginActivity(bundle: Bundle) {
        bundle.putByteArray("proxy_auth_restore_params", Serializers.toByteArray(this))
    }

    fun createIntentFromNotification(context: Context): Intent {
        return Intent(context, SplashScreenActivity::class.java).apply {
            putExtra("proxy_auth_restore_params", Serializers.toByteArray(this@ReturnParams))
        }
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle?): ReturnParams? =
                Serializers.fromByteArray(bundle?.getByteArray("proxy_auth_restore_params")) as ReturnParams?

        @JvmStatic
        fun fromIntent(intent: Intent?): ReturnParams? =
                Serializers.fromByteArray(intent?.getByteArrayExtra("proxy_auth_restore_params")) as ReturnParams?

        @JvmStatic
        fun ReturnParams?.resolveHasAccounts(): String =
                this?.hasActiveAccounts?.toString() ?: "NotRestore"

        @JvmStatic
        fun ReturnParams?.resolveIsRestore(): String =
                (this != null).toString()

        /**
         * A null instance means no restore is in progress, reported as NotRestore.
         */
        @JvmStatic
        fun ReturnParams?.resolveName(): String =
                this?.name ?: "NotRestore"
    }
}
