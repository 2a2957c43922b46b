/*
 * Wires a presenter for an activity or a fragment. Each constructor builds the interactor from the
 * host's application and obtainer, and builds a view from PermissionFactory.viewFactory. Building
 * the presenter subscribes it to request events. The host must forward its
 * onRequestPermissionsResult arguments here, since that is how results reach the registered
 * listeners.
 */
package ru.pelraro.permissions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.arch.interactor.InteractorObtainerProvider

class PermissionRequester {


    private val presenter: PermissionPresenter

    private var context: Context? = null

    constructor(activity: FragmentActivity) {
        context = activity
        this.presenter = PermissionPresenter(
            interactor = PermissionInteractorFactory(activity.application, InteractorObtainerProvider.from(activity)).createInteractor(),
            view = PermissionFactory.viewFactory.create(activity))
    }

    constructor(fragment: Fragment) {
        // requireContext and requireActivity throw if the fragment is not attached, so this
        // constructor needs an attached fragment.
        context = fragment.requireContext()
        this.presenter = PermissionPresenter(
            interactor = PermissionInteractorFactory(fragment.requireActivity().application, InteractorObtainerProvider.from(fragment)).createInteractor(),
            view = PermissionFactory.viewFactory.create(fragment))
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
