/*
 * Holds permission requests as events and checks grants against the application context.
 * requestPermissions builds a DefaultPermissionListener, lets the caller's lambda configure it,
 * and registers it to get a request code. It then publishes a CheckPermissions event for observers
 * such as the presenter. Destroying the interactor clears the shared registry, so results that
 * arrive afterwards find no listener.
 */
package ru.pelraro.permissions

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder

class PermissionInteractorImpl(private val application: Application): BasePresenter(), PermissionInteractor {

    private val requests: StateHolder<PermissionInteractor.CheckPermissions> = createEvent()

    override fun getRequests() = requests

    override fun checkPermission(permission: String) =
        ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED

    override fun requestPermissions(permissions: Array<out String>, callbacks: DefaultPermissionListener.() -> Unit) {
        val defaultPermissionListener = DefaultPermissionListener()
        callbacks(defaultPermissionListener)
        // The listener is registered while the event is built, so its code is already in the
        // registry before any observer sees the request.
        getRequests().setValue(
            PermissionInteractor.CheckPermissions(
            PermissionCallbacksRegistry.register(defaultPermissionListener),
                permissions.toList(),
            defaultPermissionListener
        )
        )
    }

    override fun onDestroy() {
        PermissionCallbacksRegistry.clear()
        super.onDestroy()
    }
}
