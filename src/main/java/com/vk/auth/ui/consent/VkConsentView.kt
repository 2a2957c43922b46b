package com.vk.auth.ui.consent

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.api.models.AppScope
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.terms.TermsTextController
import com.vk.auth.ui.AuthCircleView
import com.vk.auth.ui.consent.VkConsentScreenContract.ServiceIcon
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.styledSak

/**
 * Экран запроса разрешений.
 *
 * @param ctx контекст
 * @param attrs аттрибуты
 * @param defStyleAttr стиль по умолчанию
 */
public class VkConsentView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr), VkConsentScreenContract.View {

    /**
     * progressView, contentView and retryContainer act as three screen states, and hideProgress,
     * showError and showProgress each make exactly one of them visible.
     */
    private val progressView: View
    private val contentView: View
    private val consentItemsView: RecyclerView
    /**
     * Created once in init and bound to consentItemsView; showAppScopes hands each new scope list
     * to it.
     */
    private val scopesAdapter: ScopesAdapter
    private val avatarView: AuthCircleView
    private val retryContainer: View
    private val retryButton: View

    private val presenter: VkConsentScreenContract.Presenter
    /**
     * Three terms controllers that all route link clicks to presenter.onLinkClicked; the first two
     * get the theme's vk_accent color for links, while vkcTermsController is built without a
     * linksColor.
     */
    private val termsAgreementController: TermsTextController
    private val termsPrivacyController: TermsTextController
    private val vkcTermsController: TermsTextController

    private val termsAgreementView: TextView
    private val termsPrivacyView: TextView
    private val vkcTermsView: TextView

    /**
     * Its imageView is put into avatarView in init, and setAvatarUrl loads into it.
     */
    private val avatarImageController: AuthUiManager.ImageViewController

    /**
     * Two controllers for the same service icon: appIconController is loaded with corner radius 10
     * and appIconTermsController with radius 4 in updateConsentData.
     */
    private val appIconController: VKImageController<View>
    private val appIconTermsController: VKImageController<View>

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.vk_consent_view_layout, this, true)

        progressView = findViewById(R.id.progress)
        contentView = findViewById(R.id.content)

        consentItemsView = findViewById(R.id.consent_items)
        scopesAdapter = ScopesAdapter()
        consentItemsView.layoutManager = LinearLayoutManager(context)
        consentItemsView.adapter = scopesAdapter

        avatarView = findViewById(R.id.avatar_container)

        retryContainer = findViewById(R.id.retry_container)
        retryButton = findViewById(R.id.retry_button)

        // The presenter gets this view, and the click lambdas below refer to it, so it is assigned
        // before those controllers are built.
        presenter = VkConsentScreenPresenter(context, this)

        val accentColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_accent)
        termsAgreementController = TermsTextController(
            linksColor = accentColor
        ) { presenter.onLinkClicked(it) }

        termsPrivacyController = TermsTextController(
            linksColor = accentColor
        ) { presenter.onLinkClicked(it) }

        vkcTermsController = TermsTextController { presenter.onLinkClicked(it) }

        termsAgreementView = findViewById(R.id.service_terms_agreement)
        termsPrivacyView = findViewById(R.id.service_terms_privacy)
        vkcTermsView = findViewById(R.id.vkc_terms)

        retryButton.setOnClickListener { presenter.onRetryClicked() }

        avatarImageController = AuthLibBridge.uiManager
            .createAvatarImageViewController(context, R.drawable.vk_no_avatar_circle_border_icon)
        avatarView.setView(avatarImageController.imageView)

        // Each placeholder from the layout is given the matching controller's view through
        // replaceWith; the controllers are kept so updateConsentData can load icons into them.
        val appIconLayout: VKPlaceholderView = findViewById(R.id.app_icon)
        val appIconTermsLayout: VKPlaceholderView = findViewById(R.id.app_icon_terms)
        appIconController = superappImage.factory.create(context)
        appIconTermsController = superappImage.factory.create(context)
        appIconLayout.replaceWith(appIconController.view)
        appIconTermsLayout.replaceWith(appIconTermsController.view)
    }

    /**
     * Fills the string resource with serviceName, parses it as HTML, then colors the first place
     * the name occurs with vk_text_primary. For example, if the name "Mail" begins at index 12 of
     * the parsed text, the span covers 12 to 16. If the name is not found, indexOf returns -1 and
     * the text is shown with no span.
     */
    private fun setConsentDescription(view: TextView, serviceName: String) {
        val text = Html.fromHtml(view.context.getString(R.string.vk_connect_consent_description, serviceName))
        val textColor = ForegroundColorSpan(VkThemeHelperBase.resolveColor(view.context, R.attr.vk_text_primary))

        val spannable = SpannableStringBuilder(text)
        val serviceNameStart = spannable.indexOf(serviceName)
        // This is computed even when the start is -1, but it is only used inside the check below.
        val serviceNameEnd = serviceNameStart + serviceName.length
        if (serviceNameStart >= 0) {
            spannable.setSpan(textColor, serviceNameStart, serviceNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view.text = spannable
    }

    /**
     * The corner radius is used only when icon.allowCornerRadius is set and is 0 otherwise. Local
     * icons load from icon.icon and Remote ones from icon.iconUrl, both with the same params.
     */
    private fun loadServiceIcon(controller: VKImageController<*>, icon: ServiceIcon, placeholder: Int, cornerRadius: Int) {
        val params = VKImageController.ImageParams(
            cornerRadius = if (icon.allowCornerRadius) cornerRadius else 0,
            placeholderResId = placeholder
        )

        when (icon) {
            is ServiceIcon.Local -> controller.load(icon.icon, params)
            is ServiceIcon.Remote -> controller.load(icon.iconUrl, params)
        }
    }

    override fun hideProgress() {
        contentView.isVisible = true
        progressView.isVisible = false
        retryContainer.isVisible = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is told about the attach only after the superclass has handled it.
        presenter.onAttach()
    }

    /**
     * Detaches the presenter and all three terms controllers before the superclass call; the
     * controllers are attached again each time updateConsentData runs.
     */
    override fun onDetachedFromWindow() {
        presenter.onDetach()
        termsAgreementController.onDetachView()
        termsPrivacyController.onDetachView()
        vkcTermsController.onDetachView()
        super.onDetachedFromWindow()
    }

    public fun setAvatarUrl(avatarUrl: String?) {
        // A null URL passes a null Uri to load; any other string is parsed as given.
        avatarImageController.load(if (avatarUrl != null) Uri.parse(avatarUrl) else null)
    }

    /**
     * Передать данные запроса разрешений презентеру.
     *
     * @param consentData данные запроса разрешений
     */
    public fun setConsentData(consentData: VkConsentScreenContract.Data) {
        // Only forwards the data to the presenter; this view keeps no copy of it.
        presenter.setConsentData(consentData)
    }

    override fun showAppScopes(scopes: List<AppScope>) {
        // The old list in the adapter is replaced with the new one.
        scopesAdapter.updateScopes(scopes)
    }

    override fun showError() {
        contentView.isVisible = false
        progressView.isVisible = false
        retryContainer.isVisible = true
    }

    override fun showProgress() {
        contentView.isVisible = false
        progressView.isVisible = true
        retryContainer.isVisible = false
    }

    /**
     * Order of steps: the description, the header icon, the terms icon, then each terms controller
     * is attached to its TextView before its text is set. The vkc terms string is formatted with
     * the same serviceName.
     */
    override fun updateConsentData(serviceName: String, serviceIcon: ServiceIcon) {
        val consentDescriptionView = findViewById<TextView>(R.id.consent_description)
        setConsentDescription(consentDescriptionView, serviceName)

        loadServiceIcon(appIconController, serviceIcon, R.drawable.vk_default_placeholder_10, cornerRadius = 10)

        val vkcTerms = context.getString(R.string.vk_connect_vkc_terms, serviceName)

        loadServiceIcon(appIconTermsController, serviceIcon, R.drawable.vk_default_placeholder_4, cornerRadius = 4)

        // Attaching before setText lets each controller work on its TextView; onDetachedFromWindow
        // undoes these attaches.
        termsAgreementController.onAttachView(termsAgreementView)
        termsPrivacyController.onAttachView(termsPrivacyView)

        // The agreement and privacy texts take no arguments, unlike the vkc terms text.
        termsAgreementController.setText(context.getString(R.string.vk_connect_service_terms_agreement))
        termsPrivacyController.setText(context.getString(R.string.vk_connect_service_terms_privacy))

        vkcTermsController.onAttachView(vkcTermsView)
        vkcTermsController.setText(vkcTerms)
    }
}
