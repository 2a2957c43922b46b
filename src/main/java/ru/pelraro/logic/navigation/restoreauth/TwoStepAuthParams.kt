/*
 * Login restore parameters that also record the two-step auth step. Its bundle override stores the
 * serialized object again under proxy_auth_restore_params with putSerializable, replacing the byte
 * array the base call put under that key.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import java.io.Serializable
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources.MailServiceResources
import ru.pelraro.utils.serialization.Serializers

internal class TwoStepAuthParams(val step: String, login: String, emailResources: MailServiceResources, accountType: Authenticator.Type, hasActiveAccounts: Boolean) : BaseLoginReturnParams(login, emailResources, accountType,hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putSerializable("proxy_auth_restore_params", Serializers.toByteArray(this) as Serializable)
    }
}
