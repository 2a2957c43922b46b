/*
 * Builds the information settings screen by inflating the shared settings layout and setting the
 * toolbar title. It then passes the inner container to ScreenFactory, together with an interactor
 * obtainer tied to this fragment and an InformationSettingsViewFactory that builds the rows.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder

class InformationSettingsFragment : BaseMailFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbarBinder.setupToolbar(requireActivity(), view, R.string.mapp_settings_information)
        val group = view.findViewById<ViewGroup>(R.id.container)
        ScreenFactory.bind(
            InteractorObtainerProvider.from(this),
            group,
            InformationSettingsViewFactory(this)
        )
        return view
    }
}
