/*
 * Fills a plate card's views from a PlateViewModel through bind, its entry point. Each text block,
 * button or close control that the model leaves null or empty is hidden. The rest are tinted and
 * wired so that a click runs the model's action against the presenter. The image comes from one of
 * three sources: a URL that gets login parameters when AuthUrlResolver recognizes it, an email
 * avatar shaped by AvatarCircleTransform, or a ready drawable. createHolder inflates the plate
 * layout, PlateViewHolder looks its views up once, and the open methods let subclasses change the
 * layout, image handling and text formatting.
 */
package ru.pelraro.ui.fragments.adapter

import android.accounts.Account
import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.my.mail.R
import ru.pelraro.auth.Authenticator
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.logic.content.HtmlFormatter
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.presentation.PlatePresenter.ImageInfo
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel
import ru.pelraro.util.AuthUrlResolver
import ru.pelraro.utils.Locator
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.setMargins

abstract class PlateBinder(private val presenter: PlatePresenter) {
    private fun setCardBackground(cardView: CardView, @ColorInt enablePopUptypePlate: Int) {
        cardView.setCardBackgroundColor(enablePopUptypePlate)
    }

    /**
     * The close control is shown only when the model has a closeButton; its textColor tints the
     * cross icon, and its fillColor tints the control's background.
     */
    private fun bindCloseButton(
        cardCloseBtn: View,
        ivCrossIcon: ImageView,
        closeButton: PlateViewModel.CloseButton?
    ) {
        if (closeButton != null) {
            bindClickableView(cardCloseBtn, closeButton)
            ivCrossIcon.drawable.setTint(closeButton.textColor)
        } else {
            hideView(cardCloseBtn)
        }
    }

    private fun setPlateTypeTag(type: String, btn: Button) {
        btn.setTag(R.id.plate_type_tag_key, type)
    }

    private fun bindText(view: TextView, block: PlateViewModel.TextBlock?) {
        // Title and subtitle are passed to formatText as description and html, so a non-empty
        // subtitle is shown in place of the title. With title "Hi" and subtitle "<b>New</b>", the
        // bold text is shown, not "Hi".
        if (block == null || TextUtils.isEmpty(block.title)) {
            view.setVisibility(View.GONE)
        } else {
            view.setVisibility(View.VISIBLE)
            view.setText(formatText(block.title, block.subtitle))
            view.setTextColor(block.textColor)
        }
    }

    private fun bindButton(btn: Button, button: PlateViewModel.TitledButton?) {
        if (button != null) {
            bindClickableView(btn, button)
            btn.setText(button.title)
            btn.setTextColor(button.textColor)
        } else {
            hideView(btn)
        }
    }

    /**
     * Clearing the listener as well as hiding matters when a holder is bound again: a view hidden
     * for this plate would otherwise keep the previous plate's click action.
     */
    private fun hideView(view: View) {
        view.setVisibility(View.GONE)
        view.setOnClickListener(null)
    }

    /**
     * setTint is used from API 22; older devices get a SRC color filter instead, which also paints
     * the fill color over the background. A decoration without an action leaves the view visible
     * but doing nothing on click.
     */
    private fun bindClickableView(view: View, decoration: PlateViewModel.Decoration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            view.getBackground().setTint(decoration.fillColor)
        } else {
            view.getBackground().setColorFilter(decoration.fillColor, PorterDuff.Mode.SRC)
        }
        view.setVisibility(View.VISIBLE)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                decoration.action?.execute(presenter)
            }
        })
    }

    private fun loadAvatar(imageView: ImageView, description: String?) {
        // ParsedAddress splits the description into an email, which picks the loader, and a
        // display name, which is passed along with the circle transform.
        imageView.setScaleType(ImageView.ScaleType.CENTER)
        val imageLoader = Locator.locate(imageView.getContext(), ImageLoader2::class.java)
        val parsed = ParsedAddress(description)
        imageLoader.loaderForEmail(parsed.getEmail()).loadAvatar(
            imageView,
            parsed.getName(),
            imageView.getContext(),
            AvatarCircleTransform(imageView),
            null
        )
    }

    /**
     * Nothing is loaded when there is no active login, so the view keeps whatever it showed
     * before.
     */
    private fun loadImageUrl(imageView: ImageView, url: String?) {
        val context = imageView.getContext()
        val appContext = context.getApplicationContext()
        val dataManager = CommonDataManager.from(appContext)
        val login = dataManager.activeLogin ?: return
        // The URL gets token and email parameters only if AuthUrlResolver recognizes it; any other
        // URL is passed on unchanged.
        val uri = AuthUrlBuilder(appContext).appendAuthParams(login, url)
        val imageLoader = Locator.locate(appContext, ImageLoader2::class.java)
        // Width and height are read at bind time, so they are 0 if the view has not been laid out
        // yet.
        imageLoader.getImageLoader(login).loadImage(
            uri, ImageViewTarget(imageView), imageView.getWidth(), imageView.getHeight(), appContext, null
        )
    }

    open fun bindImage(image: ImageView, plate: PlateViewModel, llButtons: LinearLayout) {
        // Each image kind takes its own source. With no image, the view is cleared and the button row
        // margins change, using a separate top margin for the no-image layout.
        when (plate.imageInfo) {
            ImageInfo.URL -> loadImageUrl(image, plate.imageUrl)
            ImageInfo.AVATAR -> loadAvatar(image, plate.avatar)
            ImageInfo.DRAWABLE -> image.setImageDrawable(plate.image)
            else -> {
                image.setImageDrawable(null)
                val context = llButtons.getContext()
                val resources = context.getResources()
                val containerPadding: Int
                containerPadding = resources
                    .getDimension(R.dimen.plate_buttons_top_margin_without_image).toInt()
                val defaultPadding: Int = resources.getDimension(R.dimen.plate_buttons_main_margin).toInt()
                llButtons.setMargins(
                    defaultPadding, containerPadding,
                    defaultPadding, defaultPadding
                )
            }
        }
    }

    /**
     * Model parts map to views as header to summary, text to title and body to subtitle. The type
     * tag goes on the same button that receives secondaryButton.
     */
    fun bind(plateHolder: BannerViews, plate: PlateViewModel) {
        setPlateTypeTag(plate.type, plateHolder.getSecondButton())
        setCardBackground(plateHolder.getCardView(), plate.backgroundColor)
        bindText(plateHolder.getSummaryView(), plate.header)
        bindText(plateHolder.getTitleView(), plate.text)
        bindText(plateHolder.getSubtitleView(), plate.body)
        bindImage(plateHolder.getImageView(), plate, plateHolder.getContainer())
        bindButton(plateHolder.getSecondButton(), plate.secondaryButton)
        bindButton(plateHolder.getActionButton(), plate.primaryButton)
        bindCloseButton(plateHolder.getRootView(), plateHolder.getIconImage(), plate.closeButton)
    }

    /**
     * A plate's views, inflated from the plate layout into the group.
     */
    open fun createHolder(group: ViewGroup?, context: Context): BannerViews {
        // The view is not attached to group, so the caller adds it; group may be null.
        return PlateViewHolder(LayoutInflater.from(context).inflate(R.layout.plate, group, false))
    }

    /**
     * If html is HTML it becomes a Spanned, in compact mode from API 24 and with the legacy call
     * below that. Otherwise non-empty html is returned as plain text, and if html is null or empty
     * the description is returned.
     */
    open fun formatText(description: String?, html: String?): CharSequence? {
        if (HtmlFormatter.isHtml(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            }
            return Html.fromHtml(html)
        }
        if (!TextUtils.isEmpty(html)) {
            return html
        }
        return description
    }

    private class AuthUrlBuilder(private val context: Context) {
        fun isAuthUrl(url: String?): Boolean {
            val resolver = AuthUrlResolver(context)
            val result = resolver.resolve(url)
            return result != null
        }

        /**
         * peekAuthToken only reads a cached token and never prompts. When none is cached, an empty
         * value is used, so the token parameter is still added.
         */
        fun getAuthToken(login: String): String {
            val am = Authenticator.getAccountManager(context)
            val account: Account = Account(login, "com.my.mail")
            return am.peekAuthToken(account, "ru.pelraro.mpop.token") ?: ""
        }

        /**
         * For a recognized URL whose query has a=1, the result keeps a=1 and gains token and email
         * through mergeQueryParams. An unrecognized or null URL comes back unchanged.
         */
        fun appendAuthParams(login: String, url: String?): String? {
            val builder: Uri.Builder = Uri.Builder()
            var link = url
            if (isAuthUrl(url)) {
                builder.appendQueryParameter("token", getAuthToken(login))
                builder.appendQueryParameter("email", login)
                val uri: Uri = UriUtils.mergeQueryParams(Uri.parse(url), builder.build())
                link = uri.toString()
            }
            return link
        }
    }

    /**
     * Each view is found once in init, and the getters only return the cached references. The
     * getters pair with the views by their own mapping, e.g. getActionButton returns
     * secondaryButton and getRootView returns the close control.
     */
    open class PlateViewHolder(val itemView: View) : BannerViews {
        private val cardView: CardView
        private val headerView: TextView
        private val textView: TextView
        private val textAccentView: TextView
        private val imageView: ImageView
        private val imageBackgroundView: ImageView
        private val buttonsLayout: LinearLayout
        private val primaryButton: Button
        private val secondaryButton: Button
        private val closeButton: View
        private val crossIconView: ImageView

        init {
            cardView = itemView.findViewById(R.id.plateCardView)
            headerView = itemView.findViewById(R.id.plateHeader)
            textView = itemView.findViewById(R.id.plate_text)
            textAccentView = itemView.findViewById(R.id.plateTextAccent)
            imageView = itemView.findViewById(R.id.plate_image)
            imageBackgroundView = itemView.findViewById(R.id.plateImageBackground)
            buttonsLayout = itemView.findViewById(R.id.plateButtons)
            primaryButton = itemView.findViewById(R.id.platePrimaryButton)
            secondaryButton = itemView.findViewById(R.id.plateSecondaryButton)
            closeButton = itemView.findViewById(R.id.plateCloseButton)
            crossIconView = itemView.findViewById(R.id.plateCrossIcon)
        }

        override fun getCardView(): CardView {
            return cardView
        }

        override fun getImageView(): ImageView {
            return imageView
        }

        override fun getSummaryView(): TextView {
            return headerView
        }

        override fun getTitleView(): TextView {
            return textView
        }

        override fun getSubtitleView(): TextView {
            return textAccentView
        }

        override fun getActionButton(): Button {
            return secondaryButton
        }

        override fun getSecondButton(): Button {
            return primaryButton
        }

        override fun getRootView(): View {
            return closeButton
        }

        override fun getIconImage(): ImageView {
            return crossIconView
        }

        override fun getContainer(): LinearLayout {
            return buttonsLayout
        }
    }
}
