/*
 * Supplies the attachment loader and the payments loader that the web view delegates use. Each is
 * requested from the obtainer by its implementation class, along with a lambda that builds a new
 * instance from the shared content manager and accessor.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.fragments.InteractorAccessor

class InteractorFactory(
        private val obtainer: InteractorObtainer,
        private val interactorAccessor: InteractorAccessor,
        private val dataManager: MailContentManager) : ComponentProvider {

    /**
     * The attach loader is requested under AttachLoaderImpl's class and built from the same
     * dataManager and interactorAccessor as the payments loader.
     */
    override fun getAttachLoader(): AttachLoader = obtainer.obtain(AttachLoaderImpl::class.java) {
        AttachLoaderImpl(dataManager, interactorAccessor)
    }

    override fun getPaymentsLoader(): PaymentsLoader = obtainer.obtain(PhotoViewInteractor::class.java) {
        PhotoViewInteractor(dataManager, interactorAccessor)
    }

}
