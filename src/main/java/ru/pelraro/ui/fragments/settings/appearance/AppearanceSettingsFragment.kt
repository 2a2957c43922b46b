/*
 * Builds the appearance settings view. It inflates the settings layout, sets the toolbar title,
 * and hands the inner container to ScreenFactory along with a view factory that supplies the
 * presenter and the view for each item. Dialog results that reach this fragment are forwarded to
 * the same DialogHelper the view factory receives, so dialogs opened by items come back to it.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.settings.ui.DialogHelper
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder

class AppearanceSettingsFragment : BaseMailFragment(), DialogProvider.DialogResultListener {
    private val dialogProvider = DialogHelper(this)

    override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) {
        dialogProvider.onDialogResult(requestKey, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val configuration= ConfigurationRepository.from(context).configuration
        val darkThemeConfig = configuration.darkThemeConfig
        val root = inflater.inflate(R.layout.settings_fragment, null)
        // activity!! throws if the fragment is not attached to an activity when its view is
        // created.
        SettingsToolbarBinder.setupToolbar(activity!!, root, R.string.prefs_appearance_title)
        val viewContainer = root.findViewById<ViewGroup>(R.id.container)
        ScreenFactory.bind(
            InteractorObtainerProvider.from(this),
            viewContainer,
            AppearanceSettingsViewFactory(this, dialogProvider)
        )
        return root
    }
}
