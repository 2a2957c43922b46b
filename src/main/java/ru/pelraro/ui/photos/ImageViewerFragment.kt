/*
 * Shows one image, named by a URL in the fragment arguments, and hands every user action, gallery
 * result and save callback to a presenter built in onViewCreated. The presenter calls back through
 * the ImageViewerView methods to show a bitmap, show toast messages, switch the loading indicator,
 * open a share chooser or start a save flow. Build the fragment through newInstance, because
 * onViewCreated reads the URL with a non-null assertion. The presenter and the views are lateinit,
 * so a callback that arrives before onViewCreated would throw. A save starts with an AdaptiveSaver
 * intent, comes back through onActivityResult and reaches the presenter again through the
 * GalleryCallback methods.
 */
package ru.pelraro.ui.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.permissions.PermissionRequester
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.attachmentsgallery.intent.AdaptiveSaver
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.view.ImageTransformerView
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost
import ru.pelraro.ui.photos.PhotoContract.ImageViewerView
import ru.pelraro.ui.photos.PhotoContract.UriProvider
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "ImageViewerFragment", logLevel = Level.D)
class ImageViewerFragment : BaseMailFragment(), ImageViewerView, UriProvider, GalleryCallback {

    private lateinit var presenter: PhotoContract
    private lateinit var imageView: ImageTransformerView
    private lateinit var progressView: View
    /**
     * Created in onCreate, and onRequestPermissionsResult forwards every result to it, so it has
     * to exist before any permission result is delivered.
     */
    private lateinit var permissionHost : PermissionRequester

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // Without this call the framework would not call onCreateOptionsMenu or
       // onOptionsItemSelected for this fragment.
       setHasOptionsMenu(true)
       permissionHost = PermissionRequester(this)
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource comes from the host activity's toolbar configuration rather than from
        // this fragment, so the host is expected to be a ToolbarHost.
        val toolbarHost = CastUtils.checkedCastTo(activity, ToolbarHost::class.java)
        val toolbarManager = toolbarHost.getToolbarManager()
        val configuration = toolbarManager.toolbarConfiguration
        inflater.inflate(configuration.menuResId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.image)
        progressView = view.findViewById(R.id.progress)
        // The non-null assertion throws if the arguments lack URL_EXTRA. The fragment is passed
        // twice, as the view and as the UriProvider, and onViewReady runs as soon as the presenter
        // exists.
        presenter = getPresenterFactory().createImageViewerPresenter(this, this, requireArguments().getString(ImageViewerFragmentCompanion.URL_EXTRA)!!).apply {
            onViewReady()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The Int is a string resource id shown as a toast, not a percentage. If the fragment is
     * detached and context is null, the message is dropped.
     */
    override fun setProgress(progress : Int) {
        context?.let {
            ToastFeedback.obtain(it).createBuilder().setTextResource(progress)
                .show()
        }
    }

    override fun onAttachmentSelected(uri: Uri) {
        presenter.onPhotoSelected(uri)
    }


    override fun showBitmap(bitmap:  Bitmap) {
        // The fragment's resources let the drawable scale the bitmap for screen density.
        imageView.setDrawable(BitmapDrawable(resources, bitmap))
    }

    override fun showImage(imageUri: Uri)
    {
        // The chooser gets the image URI as an EXTRA_STREAM with a generic image MIME type, so any
        // app that accepts images can receive it.
        val sendIntent : Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM,imageUri)
            type = "image/*"
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)))
    }

    override fun showAttachment(attach: MailAttacheEntry) {
        // If the fragment has no activity, nothing starts. The result returns to onActivityResult
        // under SAVE_ATTACHMENT.
        activity?.let { activity ->
            val intent = AdaptiveSaver().createIntent(activity, attach.contentType, attach.fullName)
            startActivityForResult(intent, RequestCode.SAVE_ATTACHMENT.id())
            activity.overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity)
        }
    }

    override fun  onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showProgress(isLoading: Boolean) {
        // Only one of the progress view and the image is visible at any time.
        progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
        imageView.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled id maps to exactly one presenter call: save_photo calls onCancel, save_as
        // calls onRetry and share calls onSave. They all return true, and any other id goes to
        // super.
        when(item.itemId){
            R.id.toolbar_action_save_photo-> presenter.onCancel()
            R.id.toolbar_action_save_as-> presenter.onRetry()
            R.id.toolbar_action_share-> presenter.onSave()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onError(path: String) {
        // The string from the GalleryCallback error path is handed to the presenter as the new
        // file name.
        presenter.onNameChanged(path)
    }

    override fun getUriForFile(file: File): Uri? {
        // Returns null when detached, and the presenter then drops the event.
        return context?.let { MailFileProvider.getUri(it, file) }
    }

    override fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log.i("onActivityResult! Request code = $requestCode, result code = $resultCode")
        // Only a successful save result that carries data is handed to AdaptiveSaver, with this
        // fragment as the callback.
        if (requestCode == RequestCode.SAVE_ATTACHMENT && resultCode == Activity.RESULT_OK && data != null) {
            log.i("Processing intent")
            AdaptiveSaver().setCallback(data, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, the layout parameters declared on the layout's root are not applied.
        return inflater.inflate(R.layout.image_viewer_fragment, null)
    }

    companion object ImageViewerFragmentCompanion {
        private val log = Log.getLog(ImageViewerFragment::class.java)
        /**
         * The same key is written by newInstance and read by onViewCreated.
         */
        private const val URL_EXTRA: String = "url_extra"

        fun newInstance(url: String): ImageViewerFragment {
            return ImageViewerFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_EXTRA, url)
                }
            }
        }
    }

}
