/*
 * Shows a fixed list of photo URLs in a RecyclerView as fixed-size, rounded, center-cropped image
 * views. Each photo loads through the ImageLoader, using the primary or secondary method that the
 * constructor flag selects for the whole adapter. Taps are reported to the PhotoClickListener by
 * adapter position. The Context comes from the first parent seen in onCreateViewHolder and is
 * reused for dimensions and image loading.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.uikit.utils.RoundedOutlineProvider

class PhotosAdapter(
    private val imageLoader: ImageLoader,
    val onClickListener: PhotoClickListener,
    private val urls: List<String>,
    private val useSecondaryLoader: Boolean
) : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {

    /**
     * This is set by the first onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so the loaders always find the context set.
     */
    private lateinit var context: Context

    class PhotoViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun getItemCount() = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (!::context.isInitialized) {
            context = parent.context
        }
        return createPhotoView().let { view ->
            PhotoViewHolder(view).apply {
                // The position is read at click time, so it follows later moves. It is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                view.setOnClickListener { onClickListener.onItemClick(adapterPosition)}
            }
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val url = urls[position]
        // The loader choice is fixed per adapter, so every item uses the same path.
        if (useSecondaryLoader) {
            loadPhotoFallback(holder.imageView, url)
        } else {
            loadPhoto(holder.imageView, url)
        }
    }

    private fun createPhotoView(): ImageView {
        // Size and corner radius come from dimension resources. clipToOutline with the rounded
        // outline provider rounds the image's corners.
        val width = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_height)
        val radius = context.resources.getDimension(R.dimen.payment_plate_photo_corner_radius)
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(radius)
        }
    }

    private fun loadPhoto(view: ImageView, url: String) {
        // The view's current width and height are passed as the target size; both are 0 until the
        // view has been laid out.
        imageLoader.loadImage(
            url,
            ImageViewTarget(view),
            view.width,
            view.height,
            context,
            null
        )
    }

    private fun loadPhotoFallback(view: ImageView, url: String) {
        imageLoader.loadSecondaryImage(
            url,
            ImageViewTarget(view),
            view.width,
            view.height,
            context,
            null
        )
    }

    /**
     * The callback receives only the adapter position, not the URL.
     */
    interface PhotoClickListener {
        fun onItemClick(position: Int)
    }
}
