/*
 * Shows the application settings list. onCreateView inflates the settings layout, sets the toolbar
 * title and hands the container to ScreenFactory with an ApplicationSettingsViewFactory, which
 * supplies the presenter and the view for each item. Dialog results go to DialogHelper and
 * permission results go to PermissionRequester.
 */
package ru.pelraro.ui.fragments.settings.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.permissions.PermissionRequester
import ru.pelraro.settings.ui.DialogHelper
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder

/**
 * Application settings screen
 */
class ApplicationSettingsFragment : BaseMailFragment(), DialogProvider.DialogResultListener {
    private val dialogHelper = DialogHelper(this)
    /**
     * Set only in onCreateView, so a permission result that arrives before the view is created
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var permissionHost: PermissionRequester

    override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) {
        dialogHelper.onDialogResult(requestKey, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbarBinder.setupToolbar(this.activity!!, root, R.string.app_settings_title)
        // The same dialogHelper instance that receives results in onDialogResult is passed to the
        // view factory for the list preferences.
        ScreenFactory.bind(InteractorObtainerProvider.from(this), root.findViewById(R.id.container), ApplicationSettingsViewFactory(this, dialogHelper))
        permissionHost = PermissionRequester(this)
        return root
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
