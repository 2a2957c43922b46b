/*
 * Supplies ScreenFactory with the security screen and the view for each of its rows.
 * createInteractor gets a SecuritySettingsScreen from the obtainer, keyed by that class, and gives
 * a lambda that builds one with the fragment's context. createView maps each item to an action row
 * from SettingsItemFactory, with its SettingsActionFactory action and title.
 */
package ru.pelraro.ui.fragments.settings.security

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.preferences.items.SettingsItemFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.settings.screen.ScreenFactory.ViewCreator
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory

internal class SecuritySettingsViewFactory(val fragment: Fragment) : ViewCreator<SecuritySettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<SecuritySettingsItems> {
        return interactorObtainer.obtain(SecuritySettingsScreen::class.java) {
            SecuritySettingsScreen(fragment.requireContext())
        }
    }

    override fun createView(item: SecuritySettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // The when must cover every SecuritySettingsItems constant because it is the returned
        // value. A new constant needs a branch here before the code compiles.
        return when (item) {
            SecuritySettingsItems.RECOVERY ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createRecoveryAction(activity), inflater, R.string.recovery_preference_title)
            SecuritySettingsItems.GARAGE ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createGarageAction(activity), inflater, R.string.garage_preference_title)
            SecuritySettingsItems.OAUTH ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createOAuthAction(activity), inflater, R.string.oauth_preference_title)
            SecuritySettingsItems.AUTH_TYPE ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createAuthTypeAction(activity), inflater, R.string.auth_type_preference_title)
            // ADD_PHONE opens the security URL action rather than a phone-specific action, under
            // the security_phone_settings title.
            SecuritySettingsItems.ADD_PHONE ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createSecurityUrlAction(activity), inflater, R.string.security_phone_settings)
        }
    }
}
