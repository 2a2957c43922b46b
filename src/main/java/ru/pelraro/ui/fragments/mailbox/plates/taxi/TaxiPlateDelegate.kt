/*
 * Builds and drives the taxi plate in MailViewFragment's plates container, acting as the listener
 * for a TaxiPlateView presenter created from the fragment's presenter factory. The presenter calls
 * back into this class to add the plate, reveal the open-app button, and launch the taxi app, the
 * store page or a map. Clicks on the plate are passed back to the presenter. The plate is found
 * again by its "taxi_tag" tag, so showOpenTaxiAppButton and removeTaxiView do nothing until
 * showTaxiView has added it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import android.content.Intent
import android.net.Uri
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.taxi.SavedAddress
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.impl.PlayMarketLinkBuilder
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "TaxiDelegate", logLevel = Level.D)
class TaxiPlateDelegate(private val fragment: MailViewFragment) : TaxiPlateView.TaxiPlateListener {
    private val log = Log.getLog(TaxiPlateDelegate::class.java)

    /**
     * Created during construction, so fragment.presenterFactory must already be usable when the
     * delegate is built.
     */
    private val presenter: TaxiPlateView = fragment.presenterFactory.createTaxiPlate(this, fragment)

    private fun applyCallButtonLayout(layout: ConstraintLayout) {
        val oldContraints = ConstraintSet()
        oldContraints.clone(layout)
        val set = ConstraintSet()
        // The target constraints come from the taxi_view_with_call_btn layout.
        // beginDelayedTransition must run before applyTo so that the constraint change is
        // animated.
        set.clone(fragment.context, R.layout.taxi_view_with_call_btn)
        TransitionManager.beginDelayedTransition(layout)
        set.applyTo(layout)
    }

    /**
     * Returns null when the package manager has no launch intent for packageName, for example when
     * the app is not installed. openTaxiApp then starts nothing.
     */
    private fun createLaunchIntent(packageName: String): Intent? =
            fragment.activity!!.packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

    private fun findTaxiLayout() = fragment.platesContainer.findViewWithTag<ConstraintLayout>("taxi_tag")

    @Suppress("ReplaceSingleLineLet", "SpreadOperator")
    private fun formatUrlTemplate(template: String,
                          address: SavedAddress,
                          taxi: MetaTaxi,
                          params: List<Configuration.TaxiPlateConfig.TemplateParam>) : String {
        // Each configured parameter maps, in order, to one positional argument. A template
        // "lat=%s&lon=%s" with params [LATITUDE, LONGITUDE] receives the address's latitude and
        // then its longitude.
        val arguments = params.map {
            when (it) {
                Configuration.TaxiPlateConfig.TemplateParam.LATITUDE -> address.latitude
                Configuration.TaxiPlateConfig.TemplateParam.LONGITUDE -> address.longitude
                Configuration.TaxiPlateConfig.TemplateParam.ADDRESS -> taxi.readableAddress
            }
        }
        // With no params the template is returned as is, so String.format never reads any % sign
        // it contains.
        return if (arguments.isNotEmpty()) {
            String.format(template, *arguments.toTypedArray())
        } else {
            template
        }
    }

    /**
     * Inflated without a parent; showTaxiView supplies the layout params when it adds the view.
     */
    private fun createTaxiView(text: String) = LayoutInflater.from(fragment.activity).inflate(R.layout.taxi_view,
                null, false).apply {
            // findTaxiLayout relies on this tag to locate the plate later.
            tag = "taxi_tag"
            findViewById<View>(R.id.show_on_map).setOnClickListener {
                presenter.onShowOnMapClicked()
            }
            findViewById<TextView>(R.id.address).text = text
        }

    override fun showOpenTaxiAppButton() {
        val taxi = findTaxiLayout() ?: return
        val openTaxiAppButton = taxi.findViewById<Button>(R.id.open_taxi_app)
        // The call-button layout is applied only while the button is still GONE. Later calls
        // only rebind the click.
        if (openTaxiAppButton.visibility == View.GONE) {
            applyCallButtonLayout(taxi)
        }
        openTaxiAppButton.setOnClickListener { presenter.onOpenTaxiAppClicked() }
    }

    override fun showTaxiView(address: String) {
        // Adds a new view on each call, at full width with wrapped height.
        fragment.platesContainer.addView(createTaxiView(address), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun openTaxiApp(address: SavedAddress,
                                taxi: MetaTaxi,
                                config: Configuration.TaxiPlateConfig) {
        // A non-empty order template takes precedence over launching the app by package name.
        val intent = if (!config.templateUrlOrderTaxi.isNullOrEmpty()) {
            val url = formatUrlTemplate(config.templateUrlOrderTaxi, address, taxi, config.templateOrderParams)
            log.d("Requesting open taxi with url = $url")
            Intent(Intent.ACTION_VIEW,  Uri.parse(url))
        } else {
            createLaunchIntent(config.packageName)
        }
        // Nothing starts when there is no launch intent or the fragment has no activity.
        if (intent != null) fragment.activity?.startActivity(intent)
    }

    override fun openTaxiAppInMarket(address: SavedAddress,
                                  taxi: MetaTaxi,
                                  config: Configuration.TaxiPlateConfig) {
        // Falls back to the PlayMarketLinkBuilder intent for packageName when
        // templateUrlOpenMarket is null or empty.
        val intent = config.templateUrlOpenMarket?.takeIf(String::isNotEmpty)
                        ?.let { formatUrlTemplate(it, address, taxi, config.templateOpenMarketParams)
                        .also { url -> log.d("Requesting open app with url = $url") } }
                        ?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
                        ?: PlayMarketLinkBuilder(fragment.context).createIntent(config.packageName)
        fragment.activity?.startActivity(intent)
    }

    override fun showOnMap(taxi: MetaTaxi) {
        // The query joins readableAddress and locale with ", " and URL-encodes the result. The 0,0
        // point lets the map app search for that text instead of showing a fixed location.
        fragment.activity?.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=${Uri.encode(taxi.readableAddress + ", " + taxi.locale)}")))
    }

    fun isTaxiAvailable() = presenter.isTaxiPlateEnabled()

    fun removeTaxiView() {
        findTaxiLayout()?.let { fragment.platesContainer.removeView(it) }
    }

    fun cancelRequests() {
        presenter.onShow()
    }
}
