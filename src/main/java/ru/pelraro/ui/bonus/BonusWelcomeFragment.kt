/*
 * Shows the bonus welcome screen: the terms text with its link and a button to see discounts.
 * onAttach requires the host to implement BonusWelcomeClickListener and records that the screen
 * was shown. onViewCreated fills in the terms, sends an analytics event and wires the button,
 * which accepts the offline terms and hands control to the host. Links in the terms are swapped
 * for spans that open through the app's navigator and also log a click. Views are looked up
 * through a small cache keyed by id, which is emptied when the view is destroyed.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import java.util.HashMap

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.bonus.BonusManager
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailapp.ViewIds
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.widget.TextLinkMovement

@LogConfig(logLevel = Level.D, logTag = "BonusWelcomeFragment")
class BonusWelcomeFragment : Fragment() {

    /**
     * Resolved on first use, which happens only inside the button click while the fragment is
     * attached.
     */
    private val bonusInfo: BonusManager by lazy { BonusManager.from(context!!) }

    /**
     * Created lazily; maps a view id to the view found under the current fragment view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun replaceUrlSpans(spannable: Spannable) {
        // Without an activity, the spans are left exactly as parsed.
        activity?.let { activity ->
            spannable.apply {
                val filterNavigator = Locator.from(activity)
                        .locate(ContactFilterNavigator::class.java)

                // getSpans returns an array, so removing and adding spans inside the loop does not
                // disturb the iteration.
                getSpans(0, length, URLSpan::class.java)
                        .forEach { urlSpan ->
                            val start = getSpanStart(urlSpan)
                            val end = getSpanEnd(urlSpan)
                            removeSpan(urlSpan)
                            object : URLSpan(urlSpan.url) {
                                override fun onClick(widget: View) {
                                    // url here is the link of the replacing span, copied from the
                                    // original span.
                                    val navigation = filterNavigator.navigate(url)
                                    navigation.observe(Schedulers.mainThread(), NavigationObserver(ActivityExecutor(activity)))
                                    MailAppDependencies.analytics(context)
                                            .sendBonusTermOfAgreementClicked()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // Keeps the link colour applied by the parent class but drops
                                    // the underline.
                                    ds.isUnderlineText = false
                                }
                            }.let { span ->
                                setSpan(span, start, end, 0)
                            }
                        }
            }
        }
    }

    private fun setupTermsText() {
        // Builds the terms string around the configured agreement link and parses it as HTML. It
        // then wraps the result in a mutable SpannableString so the link spans can be replaced.
        ConfigurationRepository.from(context)
                .configuration
                .let { configuration: Configuration ->
                    configuration.bonusOfflineSettings
                }
                .let { bonusSetting: Configuration.ConfigurationSettings ->
                    resources.getString(R.string.bonus_offline_terms_of_use, bonusSetting.agreementURL)
                }
                .let { terms: String ->
                    fromHtmlCompat(terms)
                }
                .let { spanned: Spanned ->
                    SpannableString(spanned).apply {
                        replaceUrlSpans(this)
                    }
                }
                .let { spannable: Spannable ->
                    findCachedView<TextView>(ViewIds.terms_of_agreement)!!.text = spannable
                }
        findCachedView<TextView>(ViewIds.terms_of_agreement)!!.apply {
            movementMethod = TextLinkMovement.getInstance()
        }
    }

    private fun fromHtmlCompat(html: String): Spanned {
        // On API 24 and above, FROM_HTML_MODE_LEGACY keeps the behaviour of the one-argument call
        // used on older versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener fails here on attach, so the cast in the button click can
        // rely on it.
        if (context !is BonusWelcomeClickListener) {
            throw IllegalStateException("Activity must implement callback interface!")
        } else {
            CommonDataManager.from(context).onBonusWelcomeShown()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bonus_welcome_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTermsText()
        MailAppDependencies.analytics(context)
                .sendBonusWelcomeScreenOpenedAction()
        // The terms are accepted before control is handed to the host.
        findCachedView<Button>(ViewIds.see_discounts_button)!!.setOnClickListener {
            bonusInfo.acceptOfflineTerms()
            (activity as BonusWelcomeClickListener).onSeeDiscountsClicked()
            MailAppDependencies.analytics(context)
                    .sendBonusSeeDiscountsButtonClickedAction()
        }
    }

    interface BonusWelcomeClickListener {
        fun onSeeDiscountsClicked()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun <V : View> findCachedView(id: Int): V? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so a view that is missing is looked up again on every
        // call.
        var view: View? = viewCache!![id]
        if (null == view) {
            // Before the view exists or after it is gone there is nothing to search, and nothing
            // gets cached.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        // Unchecked cast: a wrong type parameter fails where the result is used, not here.
        return view as V?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the old view hierarchy; clearing the cache stops them being
        // returned after the view is recreated.
        clearViewCache()
    }
}
