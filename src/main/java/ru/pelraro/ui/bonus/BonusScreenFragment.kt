/*
 * Shows one offline bonus: cover image, discount, promo code with its barcode, validity period, an
 * expandable description and the partner's shop addresses. The Bonus comes in through the fragment
 * arguments and is read in onCreate. onViewCreated then fills the views in a fixed order, and the
 * address rows must exist before scroll tracking collects them. The barcode is first taken only
 * from the Glide cache; if that fails, a button fetches it over the network with the account's
 * token or cookie, and setBarcodeState switches the views between loading, loaded and failed. The
 * toolbar icon and title are set when the view is created and restored when it is destroyed, and
 * user actions go to analytics with the current login.
 */
package ru.pelraro.ui.bonus

import android.accounts.Account
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Locale

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CookieUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailapp.ViewIds
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.QueryParamGlideUrl
import ru.pelraro.util.AuthUrlResolver as TrustedUrls
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "BonusScreenFragment")
class BonusScreenFragment : Fragment() {

    /**
     * The three barcode states that setBarcodeState maps to the visibility of the barcode, code,
     * retry button, hint label and progress bar.
     */
    enum class BarcodeState {
        LOADING, LOADED_SUCCESSFULLY, LOADING_FAILED
    }

    /**
     * onAttach requires the attached context to implement this, and the barcode click handler
     * casts the activity to it to hand over the promo code.
     */
    interface BarcodeClickListener {
        fun onBarcodeClick(promoCode: PromoCode)
    }

    // Cuts the description to three lines and appends a "read more" link
    class ReadMoreLayoutListener(
            private val fragment: BonusScreenFragment,
            private val readMoreText: String
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on layout passes of the view tree until the description TextView is found; only
         * then does it unregister itself.
         */
        override fun onGlobalLayout() {
            val textView = fragment.view?.findViewById<TextView>(ViewIds.action_description)

            textView?.let {
                // Text that fits in three lines is left untouched; only longer text is cut after
                // the line with index 2, the third line.
                if (it.layout.lineCount > 3) {
                    // asLinkSpan is an extension declared inside the fragment, so it can only be
                    // called with the fragment as receiver, hence the with block.
                    val spannable = with(fragment) {
                        readMoreText.asLinkSpan {
                            fragment.animateDescription()

                            MailAppDependencies.analytics(fragment.context).bonusOfflineCardDetailsClicked(
                                    fragment.bonus.partner.title,
                                    fragment.getAccount()
                            )
                        }
                    }

                    // Width needed on the last kept line for the ellipsis, a space and the link
                    // text together.
                    val spannableWidth = it.paint.measureText("\u2026 $spannable")

                    val secondLineStart = it.layout.getLineStart(2)
                    var secondLineEnd = it.layout.getLineEnd(2)

                    // Free width on that line is the view width minus the measured width of the
                    // characters already on it.
                    var spaceLeft = it.width - it.paint.measureText(it.text, secondLineStart, secondLineEnd)

                    // Characters are dropped from the end of the line until the suffix fits.
                    // Example: width 300, line text 280 and suffix 60 give 20 free, so characters
                    // are removed until the line measures 240 or less.
                    while (spaceLeft < spannableWidth) {
                        secondLineEnd -= 1
                        spaceLeft = it.width - it.paint.measureText(it.text, secondLineStart, secondLineEnd)
                    }

                    // The text is replaced by a plain String cut at the new end, which also drops
                    // any spans it held before.
                    it.text = it.text.subSequence(0, secondLineEnd).toString()
                    it.append("\u2026 ")
                    it.append(spannable)

                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpan.
                    it.movementMethod = LinkMovementMethod.getInstance()
                }

                // If the fragment has no view at this point, the let block is skipped and the
                // listener stays registered for the next layout pass.
                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    /**
     * Span that runs the given action when tapped; the description's "read more" link is built
     * from it through asLinkSpan.
     */
    class LinkClickableSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }

        /**
         * The base ClickableSpan paints the text in the link colour and underlines it; this keeps
         * the colour and turns the underline off.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    companion object {
        private val log: Log = Log.getLog(BonusScreenFragment::class.java)
        /**
         * Bundle key under which newInstance stores the Bonus and onCreate reads it back.
         */
        private const val BONUS_EXTRA = "bonus_extra"

        /**
         * The Bonus goes into the arguments rather than a field, so it is still there when the
         * fragment is recreated from saved state.
         */
        fun newInstance(bonus: Bonus): BonusScreenFragment {
            return BonusScreenFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BONUS_EXTRA, bonus)
                }
            }
        }

    }

    /**
     * Set in onCreateView from the host activity; onCreateOptionsMenu, setupToolbar and
     * resetToolbar all read it, so none of them may run before that.
     */
    private lateinit var toolbarManager: ToolbarManager

    /**
     * Not private, because ReadMoreLayoutListener reads the partner title from it.
     */
    lateinit var bonus: Bonus

    /**
     * Builds the Glide callback for barcode loads; showError is false for the silent cache attempt
     * and true for the load the user asked for.
     */
    private fun createBarcodeListener(showError: Boolean) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            if (showError) {
                Toast.makeText(context, R.string.bonus_offline_barcode_loading_failed_toast, Toast.LENGTH_SHORT).show()
            }
            // A failure from either the cache or the network ends in the failed state, which
            // brings back the load button for another attempt.
            setBarcodeState(BarcodeState.LOADING_FAILED)
            log.e("Loading barcode failed!", e)
            MailAppDependencies.analytics(context).bonusOfflineLoadingBarcode(
                    bonus.partner.title,
                    getAccount()
            )
            // Returning true tells Glide the failure is handled, so it does not put an error
            // drawable into the ImageView.
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            setBarcodeState(BarcodeState.LOADED_SUCCESSFULLY)
            log.d("Loading barcode has successfully finished!")
            // Returning false lets Glide put the drawable into the ImageView itself.
            return false
        }
    }

    /**
     * Glide callback for the cover image; the view passed in is hidden when the image cannot be
     * loaded.
     */
    private fun createImageListener(imageView: View) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            // GONE removes the cover from the layout, so the content below moves up instead of
            // leaving an empty area.
            imageView.visibility = View.GONE
            log.e("Loading image failed!", e)
            MailAppDependencies.analytics(context).bonusOfflineLoadingImage(
                    bonus.partner.title,
                    getAccount()
            )
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            log.d("Loading image has successfully finished!")
            return false
        }
    }

    /**
     * Wraps the whole string in one LinkClickableSpan that runs onClick when tapped.
     */
    fun String.asLinkSpan(onClick: () -> Unit) = SpannableString(this).apply {
        setSpan(LinkClickableSpan(onClick), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here, at attach time, lets the barcode click handler cast the activity to
        // BarcodeClickListener without a check.
        if (context !is BarcodeClickListener) {
            throw IllegalStateException("Activity must implement callback interface!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bonus argument is treated as a programming error and stops the fragment with
        // an exception.
        bonus = arguments?.getParcelable<Bonus>(BONUS_EXTRA) ?: throw IllegalArgumentException("Bonus extra can't be null!")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu resource comes from the current toolbar configuration rather than a fixed
        // layout.
        inflater.inflate(toolbarManager.toolbarConfiguration.bonusScreenMenu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bonus_screen_fragment, container, false)
        // The host activity must be a ToolbarHost; the checked cast yields its toolbar manager for
        // the menu and the toolbar methods.
        toolbarManager = CastUtils.checkedCastTo<ToolbarHost>(activity, ToolbarHost::class.java).toolbarManager
        // Asks the activity to call onCreateOptionsMenu, which relies on toolbarManager having
        // been set on the line above.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts back the navigation icon and the generic bonus title that setupToolbar replaced.
        resetToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The feedback item opens the help form prefilled with this bonus.
            R.id.toolbar_action_bonus_feedback -> {
                openHelp(bonus.partner.title)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Order matters: the address rows made by fillShopAddresses are what setupScrollTracking
     * collects, and bindBonusInfo registers the layout listener that shortens the description.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        requireView().findViewById<TextView>(ViewIds.discount_description).text = bonus.discountDescription
        loadImages()
        requireView().findViewById<TextView>(ViewIds.code).text = bonus.promoCode.code
        bindBonusInfo()
        fillShopAddresses()
        setupClickListeners()
        setupScrollTracking()
    }

    /**
     * Both images are requested from the Glide cache only, so opening the screen makes no network
     * request for them.
     */
    private fun loadImages() {
        Glide.with(this)
                .load(bonus.coverUrl)
                .apply(RequestOptions.centerCropTransform().onlyRetrieveFromCache(true))
                .listener(createImageListener(requireView().findViewById<ImageView>(ViewIds.bonus_screen_cover_photo)))
                .into(requireView().findViewById<ImageView>(ViewIds.bonus_screen_cover_photo))
        // A barcode missing from the cache fails quietly, with no toast, and leaves the screen in
        // the failed state with the load button shown.
        Glide.with(this)
                .load(bonus.promoCode.barcodeUrl)
                .apply(RequestOptions().onlyRetrieveFromCache(true))
                .listener(createBarcodeListener(false))
                .into(requireView().findViewById<ImageView>(ViewIds.barcode))
    }

    /**
     * Runs when the user taps the load button; the credentials depend on whether OAuth is enabled
     * in the authenticator config.
     */
    private fun loadBarcode() {
        // The account is named by the current mailbox login and carries the app's account type.
        val account = Account(getAccount(), "com.my.mail")
        val authenticator = Authenticator.getAccountManagerWrapper(context)
        val headerBuilder = LazyHeaders.Builder()
        val isOAuthEnabled = AuthenticatorConfig.getInstance().isOAuthEnabled()
        // With OAuth the access token is only peeked from the account manager, so the result may
        // be null or empty.
        val accessToken = if (isOAuthEnabled) {
            authenticator.peekAuthToken(account, "ru.pelraro.oauth2.access")
        } else {
            // Without OAuth the stored token is sent as a cookie header built for the cookie
            // domain of the account type, and no access token is used.
            val authTokenValue = authenticator.peekAuthToken(account, "ru.pelraro")
            val type = Authenticator.ValidAccountTypes.getEnumByValue(account.type)
            headerBuilder.addHeader("Cookie", CookieUtils.buildCookieHeader(authTokenValue, type.cookieDomain))
            null
        }
        val trustedUrls = TrustedUrls(requireContext())
        val barcodeUrl = bonus.promoCode.barcodeUrl
        // The barcode is only requested with credentials from trusted hosts
        if (trustedUrls.resolve(barcodeUrl) != null) {
            // With no access token the plain URL is used with the collected headers; these hold
            // the cookie in the non-OAuth case and nothing otherwise.
            val newGlideUrl: GlideUrl = if (accessToken.isNullOrEmpty()) {
                GlideUrl(barcodeUrl, headerBuilder.build())
            } else {
                // Otherwise the token is passed in the URL under the name "access_token".
                QueryParamGlideUrl(barcodeUrl, "access_token", accessToken)
            }
            // This load is not limited to the cache, and its listener shows a toast on failure.
            Glide.with(this)
                    .load(newGlideUrl)
                    .addListener(createBarcodeListener(true))
                    .into(requireView().findViewById<ImageView>(ViewIds.barcode))
        } else {
            // A barcode URL that is not resolved as trusted is never requested; the user sees the
            // same toast and failed state as for a failed load.
            log.e("You have to add URL $barcodeUrl into trusted URLs!")
            Toast.makeText(context, R.string.bonus_offline_barcode_loading_failed_toast, Toast.LENGTH_SHORT).show()
            setBarcodeState(BarcodeState.LOADING_FAILED)
        }
    }

    /**
     * Opens the feedback page from the remote configuration with the promo code and partner title
     * prefilled as query parameters.
     */
    private fun openHelp(bonusName: String) {
        log.d("Opening help...")
        activity?.let {
            val helpUrl = ConfigurationRepository.from(it).configuration.bonusOfflineSettings.helpUrl
            val navigator = Locator.from(it).locate(ContactFilterNavigator::class.java)
            // The two numbered parameters carry the promo code and the partner title, and
            // not_submit and not_validate are both set to "1".
            val uri = Uri.parse(helpUrl)
                    .buildUpon()
                    .appendQueryParameter("fb.question.53191", bonus.promoCode.code)
                    .appendQueryParameter("fb.question.53193", bonus.partner.title)
                    .appendQueryParameter("not_submit", "1")
                    .appendQueryParameter("not_validate", "1")
                    .build()
            log.d("URL for feedback: $uri")
            // Navigation results are observed on the main thread and carried out against this
            // activity.
            navigator.navigate(uri.toString())
                    .observe(Schedulers.mainThread(), NavigationObserver(ActivityExecutor(it)))
        }

        // The analytics event is sent even when the fragment has no activity and nothing was
        // opened.
        MailAppDependencies.analytics(context).bonusOfflineHelpClicked(
                bonusName,
                getAccount()
        )
    }

    private fun setupClickListeners() {
        // The barcode view is disabled in the loading and failed states, so this handler only runs
        // once a barcode is shown.
        requireView().findViewById<ImageView>(ViewIds.barcode).setOnClickListener {
            (activity as BarcodeClickListener).onBarcodeClick(bonus.promoCode)

            MailAppDependencies.analytics(context).bonusOfflineCardBarcodeClicked(
                    bonus.partner.title,
                    getAccount()
            )
        }
        // Tapping the load button switches to the loading state first, which hides the button, and
        // then starts the network load.
        requireView().findViewById<FontButton>(ViewIds.load_barcode_button).setOnClickListener {
            setBarcodeState(BarcodeState.LOADING)
            loadBarcode()
        }
    }

    /**
     * Sends the address-scroll analytics event at most once, when scrolling reveals more of the
     * address block than was visible at first.
     */
    private fun setupScrollTracking() {
        // Includes the divider views as well as the address rows, so the counts below are child
        // indexes of the address block.
        val addressViews = getAddressViews()
        requireView().findViewById<ScrollView>(ViewIds.scroll_view).viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Stays -1 until the first scroll callback records its count.
            private var lastVisibleCount = -1

            // getGlobalVisibleRect returns false when no part of the view is on screen.
            private fun isVisibleOnScreen(view: View) = when {
                view.isShown -> {
                    val screenRect = Rect()
                    view.getGlobalVisibleRect(screenRect)
                }
                else -> false
            }

            override fun onScrollChanged() {
                this@BonusScreenFragment.view?.findViewById<ScrollView>(ViewIds.scroll_view)?.let { scrollView ->
                    // Number of addresses shown before the first hidden one, -1 when all are shown
                    if (lastVisibleCount == -1) {
                        // If all children are already visible on the first callback, the listener
                        // is removed without sending an event.
                        val visibleCount = addressViews.indexOfFirst { !isVisibleOnScreen(it) }
                        lastVisibleCount = visibleCount
                        if (lastVisibleCount == -1) scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                    } else {
                        val visibleCount = addressViews.indexOfFirst { !isVisibleOnScreen(it) }
                        // Example: if child 2 was the first hidden one and now child 4 is, or
                        // nothing is hidden, the event is sent once and the listener removed.
                        if (visibleCount > lastVisibleCount || visibleCount == -1) {
                            MailAppDependencies.analytics(context).bonusOfflineSwipeAddress(
                                    bonus.partner.title,
                                    getAccount()
                            )
                            scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                        }
                    }
                }
            }
        })
    }

    /**
     * Replaces the up indicator with the bonus screen icon and shows the partner title;
     * resetToolbar undoes both.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(toolbarManager.toolbarConfiguration.bonusScreenHomeAsUpIndicator)
        activity?.findViewById<CustomToolbar?>(ViewIds.toolbar)?.title = bonus.partner.title
    }

    private fun resetToolbar() {
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(toolbarManager.toolbarConfiguration.navigationIcon)
        activity?.findViewById<CustomToolbar?>(ViewIds.toolbar)?.title = getString(R.string.bonus_offline_toolbar_title)
    }

    /**
     * Only LOADED_SUCCESSFULLY shows the barcode and code; the other two states keep their space
     * with INVISIBLE and show either the progress bar or the button and hint label.
     */
    private fun setBarcodeState(state: BarcodeState) {
        when (state) {
            BarcodeState.LOADING -> {
                requireView().findViewById<ImageView>(ViewIds.barcode).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(ViewIds.code).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(ViewIds.barcode).isEnabled = false
                requireView().findViewById<Button>(ViewIds.load_barcode_button).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.click_to_load_barcode_label).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.load_barcode_progress).visibility = View.VISIBLE
            }
            BarcodeState.LOADED_SUCCESSFULLY -> {
                requireView().findViewById<ImageView>(ViewIds.barcode).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.code).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.barcode).isEnabled = true
                requireView().findViewById<Button>(ViewIds.load_barcode_button).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.click_to_load_barcode_label).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.load_barcode_progress).visibility = View.GONE
            }
            BarcodeState.LOADING_FAILED -> {
                requireView().findViewById<ImageView>(ViewIds.barcode).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(ViewIds.code).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(ViewIds.barcode).isEnabled = false
                requireView().findViewById<Button>(ViewIds.load_barcode_button).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.click_to_load_barcode_label).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(ViewIds.load_barcode_progress).visibility = View.GONE
            }
        }
    }

    /**
     * Login of the current mailbox profile, used as the account name for loading and for every
     * analytics event here.
     */
    private fun getAccount(): String {
        val mailboxContext = CommonDataManager.from(context).mailboxContext
        return mailboxContext.profile.login
    }

    /**
     * Collects the children of the address block in layout order, dividers included.
     */
    private fun getAddressViews(): List<View> {
        val addresses = mutableListOf<View>()
        val linearLayout = requireView().findViewById<LinearLayout>(ViewIds.addresses_block)

        for (i in 0 until linearLayout.childCount) {
            addresses.add(requireView().findViewById<LinearLayout>(ViewIds.addresses_block).getChildAt(i))
        }

        return addresses
    }

    /**
     * A full-width line of the given height with only a left margin, used between shop addresses.
     */
    private fun createDivider(marginLeft: Int, dividerHeight: Int) =
            View(activity).apply {
                setBackgroundColor(ContextCompat.getColor(context!!, R.color.divider_grey))
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight)
                lp.setMargins(marginLeft, 0, 0, 0)
                layoutParams = lp
            }

    /**
     * Expands the description from its cut height to the height of the full text over 200 ms.
     */
    private fun animateDescription() {
        // The starting point is the current, cut height of the description.
        val from = requireView().findViewById<TextView>(ViewIds.action_description).height
        // Setting the full text also removes the ellipsis and the "read more" link.
        requireView().findViewById<TextView>(ViewIds.action_description).text = bonus.description
        // Measuring with the current width fixed and the height unbounded gives the height the
        // full text needs.
        requireView().findViewById<TextView>(ViewIds.action_description).measure(
                View.MeasureSpec.makeMeasureSpec(requireView().findViewById<TextView>(ViewIds.action_description).measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val to = requireView().findViewById<TextView>(ViewIds.action_description).measuredHeight

        // Each step sets the TextView height, which fixes both its minimum and maximum height to
        // that value.
        ValueAnimator.ofInt(from, to).apply {
            addUpdateListener { animation ->
                requireView().findViewById<TextView>(ViewIds.action_description).height = animation.animatedValue as Int
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {}

                // The limits set during the animation are removed and the height goes back to wrap
                // content, so the text can resize later.
                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<TextView>(ViewIds.action_description).maxHeight = Integer.MAX_VALUE
                    requireView().findViewById<TextView>(ViewIds.action_description).minHeight = 0
                    val layoutParams = requireView().findViewById<TextView>(ViewIds.action_description).layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<TextView>(ViewIds.action_description).layoutParams = layoutParams
                }
            })
            interpolator = FastOutSlowInInterpolator()
            duration = 200
        }.start()
    }

    /**
     * Adds one row per shop to the address block, with a divider between rows: three shops give
     * row, divider, row, divider, row.
     */
    private fun fillShopAddresses() {
        val addresses = bonus.partner.shops
        val padding = resources.getDimensionPixelSize(R.dimen.bonus_offline_bonus_screen_padding)
        val dividerHeight = resources.getDimensionPixelSize(R.dimen.bonus_offline_divider_height)

        for (i in addresses.indices) {
            // Inflating against the parent without attaching gives the row layout params from the
            // LinearLayout; it is added by hand further down.
            val addressView = layoutInflater.inflate(
                    R.layout.bonus_shop_address_layout,
                    requireView().findViewById<LinearLayout>(ViewIds.addresses_block),
                    false
            )

            addressView.findViewById<FontTextView>(ViewIds.short_address).text = addresses[i].shortAddress

            val longAddress = addresses[i].longAddress
            // Blank long addresses and blank hours hide their fields instead of leaving empty
            // lines.
            if (longAddress.isBlank()) {
                addressView.findViewById<FontTextView>(ViewIds.long_address).visibility = View.GONE
            } else {
                addressView.findViewById<FontTextView>(ViewIds.long_address).text = longAddress
            }

            val hours = addresses[i].hours
            if (hours.isBlank()) {
                addressView.findViewById<FontTextView>(ViewIds.hours).visibility = View.GONE
            } else {
                addressView.findViewById<FontTextView>(ViewIds.hours).text = hours
            }

            requireView().findViewById<LinearLayout>(ViewIds.addresses_block).addView(addressView)

            // No divider follows the last row.
            if (i != addresses.size - 1) {
                requireView().findViewById<LinearLayout>(ViewIds.addresses_block).addView(createDivider(padding, dividerHeight))
            }
        }
    }

    /**
     * Fills the period, discount and description, then waits for layout to decide whether the
     * description needs to be shortened.
     */
    private fun bindBonusInfo() {
        // Dates use the device's default locale, so month names follow the system language.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        requireView().findViewById<TextView>(ViewIds.action_period).text = getString(R.string.bonus_offline_action_period_template,
                sdf.format(bonus.startDate), sdf.format(bonus.endDate))
        requireView().findViewById<TextView>(ViewIds.discount_label).text = getString(R.string.bonus_offline_discount_label_text,
                bonus.discount)
        requireView().findViewById<TextView>(ViewIds.action_description).text = bonus.description

        val readMoreText = getString(R.string.bonus_offline_read_more)
        // The listener needs the laid-out line count, so it waits for a layout pass and removes
        // itself once it has handled the view.
        requireView().findViewById<TextView>(ViewIds.action_description).viewTreeObserver.addOnGlobalLayoutListener(ReadMoreLayoutListener(this, readMoreText))
    }
}
