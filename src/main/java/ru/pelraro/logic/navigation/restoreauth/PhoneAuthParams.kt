/*
 * Restore parameters for returning to phone sign-in: the login bundle gets the serialized object
 * from the superclass, the phone under the new-account key and the MYCOM service type.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.auth.EmailServiceResources.MailServiceResources

internal class PhoneAuthParams(private val phone: String, hasActiveAccounts: Boolean) : ReturnParams("Phone", R.string.auth_interrupted_title, R.string.auth_interrupted_text, hasActiveAccounts) {
    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putString("REGISTER_NEW_MYCOM_ACCOUNT", phone)
        bundle.putString("EMAIL_SERVICE_TYPE", MailServiceResources.MYCOM.service)
    }

}
