/*
 * Base for restore parameters that return to registration: the login bundle gets the serialized
 * object plus a true move_to_reg_params flag, and appendRegisterParams puts the same serialized
 * bytes on an intent under the shared key.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent
import android.os.Bundle
import ru.pelraro.utils.serialization.Serializers

internal sealed class RegisterReturnParams(name: String, notificationTitleId: Int, notificationTextId: Int, hasActiveAccounts: Boolean) : ReturnParams(name, notificationTitleId, notificationTextId, hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putBoolean("move_to_reg_params", true)
    }

    open fun appendRegisterParams(intent: Intent) {
        intent.putExtra("proxy_auth_restore_params", Serializers.toByteArray(this))
    }
}
