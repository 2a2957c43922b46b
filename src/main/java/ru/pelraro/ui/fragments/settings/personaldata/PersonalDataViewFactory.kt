/*
 * Connects the personal data screen to its row views for ScreenFactory. createInteractor fetches a
 * PersonalDataSettingsScreen from the given obtainer, keyed by that class, and passes a lambda
 * that builds one from the fragment's context. createView turns each item into an action row made
 * by SettingsItemFactory, pairing a SettingsActionFactory action with a title string.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.preferences.items.SettingsItemFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.settings.screen.ScreenFactory.ViewCreator
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory

internal class PersonalDataViewFactory(val fragment: Fragment) : ViewCreator<PersonalDataSettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<PersonalDataSettingsItems> {
        // requireContext throws IllegalStateException if this lambda runs while the fragment is
        // not attached to a context.
        return interactorObtainer.obtain(PersonalDataSettingsScreen::class.java) {
            PersonalDataSettingsScreen(fragment.requireContext())
        }
    }

    override fun createView(item: PersonalDataSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // The when is used as the returned value, so it must cover every PersonalDataSettingsItems
        // constant. Adding a constant breaks compilation until a branch for it is added here.
        return when (item) {
            PersonalDataSettingsItems.NAME_AND_AVATAR ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createAccountAvatarAction(activity), inflater, R.string.name_and_avatar)
            PersonalDataSettingsItems.SIGNATURE ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createSubscriptPreferenceAction(activity), inflater, R.string.mapp_set_other_subscript)
            PersonalDataSettingsItems.PHONE_SETTINGS ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createChangePhoneAction(activity), inflater, R.string.phone_number)
            PersonalDataSettingsItems.SECURITY ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createSecuritySettingsAction(activity), inflater, R.string.security)
            PersonalDataSettingsItems.DELETE_ACCOUNT ->
                SettingsItemFactory.createActionItem(fragment, SettingsActionFactory.createDeleteAccountAction(activity), inflater, R.string.delete_account)
        }
    }
}
