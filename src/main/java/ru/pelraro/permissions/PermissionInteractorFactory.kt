/*
 * Builds the permission interactor through the obtainer, passing the implementation class and a
 * lambda that constructs it from the application.
 */
package ru.pelraro.permissions

import android.app.Application
import ru.pelraro.arch.interactor.InteractorObtainer

class PermissionInteractorFactory(
    private val application: Application,
    private val interactorObtainer: InteractorObtainer
) {

    fun createInteractor(): PermissionInteractor {
        return interactorObtainer.obtain(PermissionInteractorImpl::class.java) {
            PermissionInteractorImpl(application)
        }
    }
}
