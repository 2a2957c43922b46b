/*
 * Builds the personal data settings view. It inflates the shared settings fragment layout without
 * a parent, titles the toolbar, and hands the item container to ScreenFactory together with an
 * interactor obtainer tied to this fragment and a PersonalDataViewFactory. That factory supplies
 * both the screen that decides which rows appear and the view for each row. The activity!! throws
 * NullPointerException if the fragment is not attached.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder
import ru.pelraro.arch.interactor.InteractorObtainerProvider

class PersonalDataSettingsFragment : BaseMailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.settings_fragment, null)
        val activity = this.activity!!
        SettingsToolbarBinder.setupToolbar(activity, rootView, R.string.contactlistmenu_personal_data)
        val settingsContainer = rootView.findViewById<ViewGroup>(R.id.container)
        ScreenFactory.bind(InteractorObtainerProvider.from(this), settingsContainer, PersonalDataViewFactory(this))
        return rootView
    }

}
