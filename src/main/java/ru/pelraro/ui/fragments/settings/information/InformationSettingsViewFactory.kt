/*
 * Maps information settings items to views for ScreenFactory. createInteractor asks the interactor
 * obtainer for the source by its class and passes a lambda that builds one from the fragment's
 * context. createView then makes one view per listed item. Help, rate and about become plain
 * action rows with a title, and the share item becomes a ShareView whose root view is returned.
 */
package ru.pelraro.ui.fragments.settings.information

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.ui.fragments.settings.SharingPreference
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory
import ru.pelraro.settings.SettingsComponentFactory
import ru.pelraro.settings.items.PresenterFactory
import ru.pelraro.preferences.items.SettingsItemFactory
import ru.pelraro.settings.share.ShareView

class InformationSettingsViewFactory(
    val fragment: Fragment
) : ScreenFactory.ViewCreator<InformationSettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<InformationSettingsItems> {
        return interactorObtainer.obtain(InformationSettingsSource::class.java) {
            InformationSettingsSource(fragment.requireContext())
        }
    }

    /**
     * Runs in the fragment's scope, so layoutInflater, requireActivity and this all refer to the
     * fragment; requireActivity throws if the fragment is not attached.
     */
    override fun createView(item: InformationSettingsItems): View = with(fragment) {
        val inflater = layoutInflater
        val activity = requireActivity()
        when (item) {
            InformationSettingsItems.HELP -> SettingsItemFactory.createActionItem(
                this,
                SettingsActionFactory.createHelpAction(activity),
                inflater,
                R.string.mapp_help
            )
            InformationSettingsItems.RATE_APP -> SettingsItemFactory.createActionItem(
                this,
                SettingsActionFactory.createRateAppAction(activity),
                inflater,
                R.string.prefs_rate_app_title
            )
            InformationSettingsItems.ABOUT -> SettingsItemFactory.createActionItem(
                this,
                SettingsActionFactory.createAboutAction(activity),
                inflater,
                R.string.mapp_set_other_about
            )
            // Share row: ShareView gets one listener, a component factory built on this fragment's
            // presenters, the title string and three sharing preferences for APPS, EMAIL and SMS,
            // passed in that order.
            InformationSettingsItems.SHARE_TO_FRIENDS -> ShareView(
                inflater,
                SettingsActionFactory.createShareListener(activity),
                SettingsComponentFactory(
                    PresenterFactory(this@InformationSettingsViewFactory.fragment)
                ),
                R.string.setting_share,
                SharingPreference.create(requireContext(), SharingPreference.ShareButtons.APPS),
                SharingPreference.create(requireContext(), SharingPreference.ShareButtons.EMAIL),
                SharingPreference.create(requireContext(), SharingPreference.ShareButtons.SMS)
            ).getRootView()
        }
    }
}
