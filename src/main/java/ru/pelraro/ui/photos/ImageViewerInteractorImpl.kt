/*
 * Loads one image by URL, hands the bitmap to the view and keeps a JPEG copy in a per-account
 * cache so the image can be shared or saved. release starts the load. On success the bitmap is
 * posted to bitmapHolder, and the cache write is queued on a single-thread executor, which also
 * sets savedFile. The share, save-to-downloads, save-as, save-to-path and save-to-URI actions all
 * work from savedFile and only log while it is null. Outcomes reach the view through holders:
 * messageHolder carries string resource ids, and permissionGrantedHolder is true from release
 * until the load ends either way.
 */
package ru.pelraro.ui.photos

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import java.io.File
import java.util.concurrent.Executors
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.permissions.PermissionComponent
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.DeviceUtils

@LogConfig(logTag = "ImageViewerInteractorImpl")
class ImageViewerInteractorImpl(private val accessor: InteractorAccessor,
                                private val url: String,
                                private val dataManager: MailContentManager,
                                private val directoryRepository: DirectoryRepository,
                                private val imageLoader: ImageLoader,
                                private val permissionManager: PermissionComponent) : BasePresenter(), PhotoSelectionView {

    /**
     * Volatile because saveBitmap writes it on the executor thread, while the action methods read
     * it from other threads.
     */
    @Volatile
    private var savedFile: File? = null

    private val bitmapHolder = createState<Bitmap>()
    private val messageHolder = createEvent<Int>()
    private val permissionGrantedHolder = createState<Boolean>()
    private val croppedFileHolder = createEvent<File>()
    private val photoFileHolder = createEvent<File>()

    /**
     * One thread, so bitmap saves run one at a time and off the loader callback; it ends once the
     * interactor is destroyed and the saves already queued are done.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private fun downloadImage() {
        log.i("Start downloading image from $url")
        // The listener runs once per load; both branches reset the flag that release set to true.
        imageLoader.loadBitmap(url, false, object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                log.w("Failed to preload image", e)
                permissionGrantedHolder.setValue(false)
                messageHolder.setValue(R.string.error_loading_image)
                // Returning true marks the failure as handled by this listener, so Glide does not
                // pass it on to the target.
                return true
            }

            override fun onResourceReady(resource: Bitmap,
                                         model: Any?,
                                         target: Target<Bitmap>?,
                                         dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
                log.i("Resource is ready!")
                // The bitmap is published at once without waiting for the disk write. A load that
                // ends after the interactor is destroyed saves nothing.
                if (!executor.isShutdown) {
                    // submit would throw RejectedExecutionException after shutdown, hence the
                    // isShutdown check just above.
                    executor.submit {
                        saveBitmap(resource)
                    }
                }
                permissionGrantedHolder.setValue(false)
                bitmapHolder.setValue(resource)
                // Returning true likewise keeps Glide from also delivering the bitmap to the
                // target.
                return true
            }
        })
    }

    /**
     * Turns a file-copy outcome into one of two message ids posted to messageHolder; if the
     * callback is null, nothing is posted.
     */
    private fun saveCallback(messageId: Int, errorMessageId: Int)
            : MailContentManager.Handler2<MailContentManager.FileListener> {
        return object : MailContentManager.Handler2<MailContentManager.FileListener> {
            override fun handle(callback: MailContentManager.Callback<MailContentManager.FileListener>?) {
                callback?.call(object : MailContentManager.FileListener {
                    override fun onFileSaved(file: File?) {
                        log.i("Image has been saved!")
                        getMessage().setValue(messageId)
                    }

                    override fun onError() {
                        log.w("Failed to save image!")
                        getMessage().setValue(errorMessageId)
                    }
                })
            }
        }
    }

    /**
     * The same URL always gives the same name, for example IMG_ followed by the absolute hash and
     * then .jpeg, so reopening an image finds its cached file and saveBitmap skips the write.
     */
    private fun makeFileName(url: String) = "IMG_${Math.abs(url.hashCode())}.jpeg"

    private fun saveImageToDownloads(file: File) {
        val fileUri = Uri.fromFile(file)
        val fileToWrite = MailAttacheEntryLocalFile(file.length(), file.name, fileUri)

        dataManager.saveAttachToDownloads(file, fileToWrite,
                object : MailContentManager.Handler2<MailContentManager.SimpleResultListener> {
                    override fun handle(callback: MailContentManager.Callback<MailContentManager.SimpleResultListener>?) {
                        callback?.call(object : MailContentManager.SimpleResultListener {
                            override fun onSuccess() {
                                log.i("Image has been saved to downloads")
                                getMessage().setValue(R.string.image_saved_to_downloads)
                            }

                            override fun onError() {
                                log.w("Failed to save image to downloads")
                                getMessage().setValue(R.string.unknown_error)
                            }

                        })
                    }
                })
    }

    /**
     * The copy keeps the cached file's name inside the downloads directory, and it starts only
     * from the permission callback.
     */
    private fun copyImageWithPermission(source: File) {
        withStoragePermission {
            log.i("Permission granted!")
            val downloadDir = directoryRepository.getDownloadsDir()
            val destination = File(downloadDir, source.getName())
            dataManager.copyFile(destination, source, saveCallback(
                    R.string.image_saved_to_downloads,
                    R.string.image_save_error
            ))
        }
    }

    /**
     * action is not run at once; it runs from the dismissed block of the permission request.
     */
    private fun withStoragePermission(
            action: () -> Unit) {
        permissionManager.requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE)) {
            dismissed {
                action()
            }
        }
    }

    /**
     * Runs on the executor. Without an active login it returns before setting savedFile, so every
     * action later just logs. The path is getImageCacheDir(login) plus makeFileName(url).
     */
    private fun saveBitmap(bitmap: Bitmap) {
        val login = dataManager.getActiveLogin()
        if (login.isNullOrBlank()) {
            log.w("Account is null or blank!")
            return
        }

        // The cast holds because isNullOrBlank returned false above.
        val dir = directoryRepository.getImageCacheDir(login as String)
        val fileName = makeFileName(url)
        // savedFile gets the target path before the write is handed to accessor, so actions can
        // see the path while saveImage is still running.
        savedFile = File(dir, fileName)
        val file = savedFile
        if (file != null && !file.exists()) {
            log.i("Saving image into file...")
            accessor.execute {
                // saveImage receives the directory URI and the file name separately, not the full
                // file path.
                dataManager.saveImage(bitmap, Uri.fromFile(dir), fileName)
            }
        } else {
            log.i("Image file exists already!")
        }
    }

    override fun getMessage() = messageHolder

    /**
     * Posts the cached file to photoFileHolder for the view to act on.
     */
    override fun takePhoto() {
        log.i("shareClicked!")
        savedFile?.also {
            getPhotoFile().setValue(it)
        } ?: log.w("Saved image is null!")
    }

    override fun getPhotoFile() = photoFileHolder

    /**
     * The choice and the save itself run through accessor.execute, not on the caller's thread.
     */
    override fun clearPhoto() {
        log.i("saveToDownloads!")
        savedFile?.also { source ->
            accessor.execute {
                // With scoped storage, saveAttachToDownloads saves to downloads without the storage
                // permission. Otherwise the file is copied under its cached name once
                // WRITE_EXTERNAL_STORAGE is granted.
                if (DeviceUtils.hasScopedStorage()) {
                    saveImageToDownloads(source)
                } else {
                    copyImageWithPermission(source)
                }
            }
        } ?: log.w("File is null!")
    }

    /**
     * Posts the cached file to croppedFileHolder, at once on scoped storage, otherwise only after
     * the storage permission callback.
     */
    override fun openGallery() {
        log.i("saveAsClicked!")
        savedFile?.also {
            if (DeviceUtils.hasScopedStorage()) {
                getCroppedFile().setValue(it)
            } else {
                withStoragePermission {
                    getCroppedFile().setValue(it)
                }
            }
        } ?: log.w("Saved image is null!")
    }

    override fun getCroppedFile() = croppedFileHolder

    /**
     * Copies into the destinationPath directory under the cached name; for example, a path ending
     * in Pictures plus IMG_123.jpeg gives Pictures/IMG_123.jpeg.
     */
    override fun setFileName(destinationPath: String) {
        log.i("saveTo with string path")
        savedFile?.also {
            val destinationFile = File(destinationPath, it.getName())
            dataManager.copyFile(destinationFile, it, saveCallback(
                    R.string.image_saved,
                    R.string.image_save_error
            ))
        } ?: log.w("Saved image is null!")
    }

    override fun getPermissionGranted() = permissionGrantedHolder

    override fun getBitmap() = bitmapHolder

    /**
     * The cached file is described by a MailFileProvider content URI and passed with the given uri
     * to uploadFileFromUri; the outcome is reported as image_saved or image_save_error.
     */
    override fun setPhotoUri(uri: Uri) {
        log.i("saveTo with URI")
        savedFile?.also {
            val fileUri = MailFileProvider.getUri(dataManager.getApplication(), it)
            val fileToWrite = MailAttacheEntryLocalFile(it.length(), it.name, fileUri)
            dataManager.uploadFileFromUri(uri, it, fileToWrite,
                    object : MailContentManager.Handler2<MailContentManager.SimpleResultListener> {
                        override fun handle(callback: MailContentManager.Callback<MailContentManager.SimpleResultListener>) {
                            callback.call(object : MailContentManager.SimpleResultListener {
                                override fun onSuccess() {
                                    log.i("Image has been moved to ${uri.path}")
                                    getMessage().setValue(R.string.image_saved)
                                }

                                override fun onError() {
                                    log.w("Failed moving image to ${uri.path}")
                                    getMessage().setValue(R.string.image_save_error)
                                }
                            })
                        }
                    })
        } ?: log.w("Saved image is null!")
    }

    /**
     * Sets the loading flag to true before starting the download; each call begins a fresh load.
     */
    override fun release() {
        log.i("onViewReady")
        permissionGrantedHolder.setValue(true)
        downloadImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets saves already queued finish but refuses new ones, which the isShutdown
        // check in onResourceReady relies on.
        executor.shutdown()
    }

    companion object {

        private val log = Log.getLog(ImageViewerInteractorImpl::class.java)
    }
}
