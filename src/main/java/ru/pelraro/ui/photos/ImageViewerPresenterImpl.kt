/*
 * Links an interactor, built by the AppComponent factory for one URL, to the view. The init block
 * subscribes to each interactor stream and relays its values to view methods, and the
 * PhotoContract overrides turn user actions into interactor calls. Files from the cropped-file and
 * photo-file streams are turned into URIs through the UriProvider. When that returns null, the
 * event is dropped.
 */
package ru.pelraro.ui.photos

import android.net.Uri
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.ui.photos.PhotoContract.ImageViewerView
import ru.pelraro.ui.photos.PhotoContract.UriProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ImageViewerPresenterImpl")
class ImageViewerPresenterImpl(
    url: String,
    imageLoader: ImageLoader,
    private val view: ImageViewerView,
    private val uriProvider: UriProvider,
    interactorFactory: AppComponent
) : PhotoContract {

    /**
     * Each presenter gets its own interactor, built from the URL and the image loader.
     */
    private val interactor: PhotoSelectionView = interactorFactory.createImageViewer(url, imageLoader)

    init {
        interactor.apply {
            getBitmap().observe { view.showBitmap(it) }
            getMessage().observe { view.setProgress(it) }
            // The permission-granted stream controls the loading indicator, not a permission
            // prompt.
            getPermissionGranted().observe { view.showProgress(it) }
            getCroppedFile().observe {
                uriProvider.getUriForFile(it)?.run {
                    // The file's length and name, together with the provider URI, become the
                    // attachment that the view's save flow receives.
                    val attachment = MailAttacheEntryLocalFile(it.length(), it.name, this)
                    log.i("Calling saveAs on view")
                    view.showAttachment(attachment)
                }
            }
            getPhotoFile().observe {
                log.i("Opening share screen")
                // This URI goes to the view's share chooser.
                uriProvider.getUriForFile(it)?.run {
                    view.showImage(this)
                }
            }
        }
    }

    override fun onCancel() {
        interactor.clearPhoto()
    }

    override fun onNameChanged(destinationPath: String) {
        interactor.setFileName(destinationPath)
    }

    override fun onSave() {
        log.i("onShareClicked!")
        interactor.takePhoto()
    }

    override fun onRetry() {
        interactor.openGallery()
    }

    override fun onPhotoSelected(uri: Uri) {
        interactor.setPhotoUri(uri)
    }

    override fun onViewReady() {
        // The view's ready signal becomes a release call on the interactor.
        interactor.release()
    }

    companion object {
        private val log = Log.getLog(ImageViewerPresenterImpl::class.java)
    }
}
