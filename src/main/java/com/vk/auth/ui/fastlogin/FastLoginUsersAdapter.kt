/*
 * A RecyclerView adapter that lists SilentAuthInfo accounts for fast login and tracks one selected
 * row. A click in a holder sets currentPosition first and then reports the new position to
 * clickListener. Selection changes are sent as the SelectedChange payload, so those rows only
 * toggle their highlight instead of being fully rebound. When app icons are enabled, each holder
 * draws a shadowed, bordered badge bitmap and shares it through a small cache owned by the
 * adapter.
 */
package com.vk.auth.ui.fastlogin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase
import com.vk.silentauth.SilentAuthInfo

class FastLoginUsersAdapter(
    @ColorInt
    private val borderSelectionColor: Int,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<FastLoginUsersAdapter.FastLoginViewHolder>() {

    private val users = mutableListOf<SilentAuthInfo>()
    /**
     * The cache is keyed by drawable resource id and holds at most two bitmaps, because the
     * default sizeOf counts entries. One instance is shared by every holder this adapter creates.
     */
    private val iconsCache = LruCache<Int, Bitmap>(2)

    var appIconsEnabled: Boolean = false
        set(value) {
            // Every row is rebound only when the flag actually changes, so setting the same value
            // again costs nothing.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    var currentPosition = 0
        set(value) {
            val oldPosition = field
            if (oldPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(oldPosition, Payload.SelectedChange)
            }
            field = value
            notifyItemChanged(value, Payload.SelectedChange)
        }

    /**
     * Returns null while the list is empty or when currentPosition falls outside it.
     */
    val currentUser: SilentAuthInfo?
        get() = users.getOrNull(currentPosition)

    override fun getItemCount() = users.size

    fun setFakeModeEnabled(enabled: Boolean) {
        // The placeholder is only inserted into an empty list. It is only removed when the first
        // entry is that exact instance (identity check), so disabling fake mode never clears real
        // users.
        if (enabled) {
            if (users.isEmpty()) {
                setUsers(listOf(fakeUser))
            }
        } else {
            if (users.getOrNull(0) === fakeUser) {
                setUsers(emptyList())
            }
        }
    }

    fun setUsers(users: List<SilentAuthInfo>) {
        this.users.clear()
        this.users.addAll(users)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastLoginViewHolder {
        return FastLoginViewHolder(parent, borderSelectionColor, iconsCache) {
            // The selection is updated before the listener runs, so the listener sees the new
            // position.
            currentPosition = it
            clickListener(currentPosition)
        }
    }

    override fun onBindViewHolder(holder: FastLoginViewHolder, position: Int) {
        // A highlight is drawn only when there is more than one user, so a lone account never
        // looks selected.
        holder.bind(users[position], position == currentPosition && users.size > 1, appIconsEnabled)
    }

    override fun onBindViewHolder(holder: FastLoginViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Any other payload list goes to super, which falls
        // back to the full bind above.
        if (payloads.getOrNull(0) is Payload.SelectedChange) {
            holder.setSelected(position == currentPosition && users.size > 1)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class FastLoginViewHolder(
        parent: ViewGroup,
        @ColorInt
        private val selectionColor: Int,
        private val iconsCache: LruCache<Int, Bitmap>,
        onPositionClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.vk_fast_login_item, parent, false)
    ) {

        private val controlView: AuthExchangeUserControlView = itemView.findViewById(R.id.control_view)
        private val avatarController = VkClientAuthLib.authUiManager.createAvatarImageViewController(
            parent.context,
            R.drawable.vk_user_placeholder_icon_64
        )

        init {
            controlView.setBorderSelectionColor(selectionColor)
            controlView.setAvatarView(
                avatarController.imageView,
                AuthUtils.dp(0.5f),
                ContextCompat.getColor(parent.context, R.color.vk_fast_login_avatar_border)
            )
            // The badge view's tint and background are cleared, so the prebuilt bitmap shows as
            // drawn, centred and unscaled.
            controlView.selectedIcon.let {
                it.imageTintList = null
                it.background = null
                it.scaleType = ImageView.ScaleType.CENTER
            }
            // Clipping is turned off so children can draw beyond the control's padding and bounds.
            controlView.clipChildren = false
            controlView.clipToPadding = false
            controlView.setSelectedIconBorderEnabled(false)
            itemView.setOnClickListener {
                onPositionClick(adapterPosition)
            }
        }

        fun bind(user: SilentAuthInfo, selected: Boolean, appIconsEnabled: Boolean) {
            avatarController.load(user.photo200?.let { Uri.parse(it) })
            setSelected(selected)
            if (appIconsEnabled) {
                // An unrecognised secondaryAuth value falls back to the VK icon and to the
                // adapter's selection colour.
                val auth = VkSecondaryAuth.fromInt(user.secondaryAuth)
                val iconRes = auth?.appIcon24 ?: R.drawable.vk_app_icon_vk_24
                val iconBgColor = auth?.backgroundColor
                    ?.let { ContextCompat.getColor(itemView.context, it) }
                    ?: selectionColor
                controlView.selectedIcon.apply {
                    val context = itemView.context
                    // App icon drawn with a shadow and a thin border, cached per icon resource
                    val bitmap = iconsCache.get(iconRes) ?: run {
                        val avaBitmap = BitmapFactory.decodeResource(context.resources, iconRes)
                        val width = avaBitmap.width.toFloat()
                        val height = avaBitmap.height.toFloat()
                        val shadowWidth = AuthUtils.dp(4f).toFloat()
                        val border = AuthUtils.dp(4f).toFloat()
                        // Each side is padded by the shadow width. For example, a 48px icon at
                        // density 3 (dp(4) = 12px) gives a 72x72 bitmap.
                        Bitmap.createBitmap(
                            (width + shadowWidth * 2).toInt(),
                            (height + shadowWidth * 2).toInt(),
                            Bitmap.Config.ARGB_8888
                        ).also { result ->
                            val canvas = Canvas(result)
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

                            // In the first pass a rounded rect is filled only to cast the soft
                            // shadow; the icon pass then paints over its fill.
                            paint.setShadowLayer(
                                shadowWidth,
                                0f,
                                0f,
                                ContextCompat.getColor(context, R.color.vk_black_alpha8)
                            )
                            canvas.drawRoundRect(
                                shadowWidth,
                                shadowWidth,
                                width + shadowWidth,
                                height + shadowWidth,
                                border,
                                border,
                                paint
                            )
                            // The shadow layer is cleared so the icon and border passes cast no
                            // second shadow.
                            paint.setShadowLayer(0f, 0f, 0f, 0)

                            paint.shader = BitmapShader(avaBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                            canvas.save()
                            // Translating the canvas lines the shader's origin up with the rect,
                            // so the icon is placed inside the shadow padding and clipped to the
                            // rounded corners.
                            canvas.translate(shadowWidth, shadowWidth)
                            canvas.drawRoundRect(0f, 0f, width, height, border, border, paint)
                            canvas.restore()

                            // In the final pass a 0.5dp stroke is drawn in the theme's
                            // image-border colour around the same rect.
                            paint.shader = null
                            paint.style = Paint.Style.STROKE
                            paint.color = VkThemeHelperBase.resolveColor(context, R.attr.vk_image_border)
                            paint.strokeWidth = AuthUtils.dp(0.5f).toFloat()
                            canvas.drawRoundRect(
                                shadowWidth,
                                shadowWidth,
                                width + shadowWidth,
                                height + shadowWidth,
                                border,
                                border,
                                paint
                            )

                            iconsCache.put(iconRes, result)
                        }
                    }
                    setImageBitmap(bitmap)
                    visibility = View.VISIBLE
                }
                // While app icons are on, the selection border uses the service's background
                // colour.
                controlView.setBorderSelectionColor(iconBgColor)
            } else {
                // Recycled holders may still show a badge from an earlier bind, so the icon is
                // hidden and the default border colour is restored.
                controlView.selectedIcon.visibility = View.GONE
                controlView.setBorderSelectionColor(selectionColor)
            }
        }

        fun setSelected(selected: Boolean) {
            controlView.setSelectionVisible(selected)
        }
    }

    sealed class Payload {
        object SelectedChange : Payload()
    }

    companion object {
        /**
         * This placeholder row is used by fake mode and is recognised by reference, not by its
         * field values.
         */
        private val fakeUser = SilentAuthInfo(
            0,
            "",
            "",
            0L,
            "fake",
            null,
            null,
            null,
            "fake",
            null,
            null
        )
    }
}
