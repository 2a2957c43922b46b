package ru.pelraro.ui.fragments.settings.application

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.pin.PinLockController
import ru.pelraro.ui.settings.ProtectionSettingsActivity

/**
 * Application settings screen
 */
class ApplicationSettingsActivity : BaseMailActivity() {

    override fun onRequestResult(code: RequestCode, resultCode: Int, intent: Intent?) {
        super.onRequestResult(code, resultCode, intent)
        // Protection settings open only when the PIN check for this request code returns
        // RESULT_OK. A cancel keeps the user on this screen.
        if (code === RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS && resultCode == Activity.RESULT_OK) {
            startActivity(Intent(this, ProtectionSettingsActivity::class.java))
        }
        if (code === RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS) {
            // "Forgot PIN" at this check (7629) signs the accounts out and starts the app again.
            PinLockController(this, null).onActivityResult(code.id(), resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Runs on every onCreate, including recreation with a saved state.
        replaceFragment(R.id.fragment_container, ApplicationSettingsFragment())
    }
}
