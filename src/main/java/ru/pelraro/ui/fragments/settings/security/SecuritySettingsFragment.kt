/*
 * Builds the login and security settings view. It inflates the shared settings fragment layout
 * with no parent, titles the toolbar, and lets ScreenFactory fill the item container using a
 * SecuritySettingsViewFactory and an interactor obtainer tied to this fragment. The activity!!
 * throws if the fragment is detached.
 */
package ru.pelraro.ui.fragments.settings.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder
import ru.pelraro.arch.interactor.InteractorObtainerProvider

class SecuritySettingsFragment : BaseMailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.settings_fragment, null)
        val activity = this.activity!!
        SettingsToolbarBinder.setupToolbar(activity, rootView, R.string.login_and_security)
        val settingsContainer = rootView.findViewById<ViewGroup>(R.id.container)
        ScreenFactory.bind(InteractorObtainerProvider.from(this), settingsContainer, SecuritySettingsViewFactory(this))
        return rootView
    }
}
