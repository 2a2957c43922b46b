/*
 * Runs the taxi plate for the open mail message. onShow shows the address and, when some
 * configured app lists the message's locale, asks the interactor to load taxi data, passing a map
 * from package name to whether that app has an order-URL template. Results come back on the two
 * observables bound in init. taxiState results are stored and may reveal the open-app button,
 * while taxiStateLive results open the app or its market page. handleResult reads the destination
 * from the stored result, so a taxiState emission must come before any taxiStateLive one.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.TaxiResult
import ru.pelraro.arch.observable.ObservableBinder
import ru.pelraro.ui.fragments.mailbox.MailContentProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "TaxiPresenterImpl")
internal class TaxiPresenter(
        private val view: TaxiPlateView.TaxiPlateListener,
        private val configurationRepository: ConfigurationRepository,
        private val contentProvider: MailContentProvider,
        private val analytics: TaxiPlateTracker,
        interactorFactory : AppComponent
) : TaxiPlateView {

    private val interactor: TaxiPlatePresenter = interactorFactory.getPlatesComponent()
    private var currentResult: TaxiResult? = null

    init {
        ObservableBinder.bind(interactor.taxiState) { onInteractorResult(it) }
        ObservableBinder.bind(interactor.taxiStateLive) { handleResult(it) }
    }

    private val configurations = configurationRepository.configuration.taxiPlateConfigs

    /**
     * Both accessors throw when the provider has no message content; isTaxiPlateEnabled is the
     * check that tolerates a null message.
     */
    private fun getTaxiMeta() = contentProvider.mailMessageContent!!.taxiMeta
    private fun getContentId() = contentProvider.mailMessageContent!!.id
    /**
     * Throws NoSuchElementException when no configuration has this package name.
     */
    private fun config(packageName: String) = configurations.first { it.packageName == packageName }

    /**
     * The LinkedHashMap keeps configuration order, and a repeated package name keeps its last
     * flag. For example, configs a (template "x") and b (empty template) give {a=true, b=false}.
     */
    private fun createApps(): LinkedHashMap<String, Boolean> {
        return configurations.associateTo(LinkedHashMap<String, Boolean>(), {
            it.packageName to it.templateUrlOrderTaxi.isNotEmpty()
        })
    }

    /**
     * Takes the first entry, in the result map's order, that is installed and whose config lists
     * the message locale. Returns null when no entry qualifies.
     */
    private fun findInstalledApp(result: TaxiResult): String? {
        return result.appsAccessibility.entries.firstOrNull {
            it.value == AppAccessibility.APP_INSTALLED &&
            config(it.key).locales.contains(getTaxiMeta().locale)
        }?.key
    }

    /**
     * Same as findInstalledApp, but matches apps that must first be obtained from the market.
     */
    private fun findAppToInstall(result: TaxiResult): String? {
        return result.appsAccessibility.entries.firstOrNull {
            it.value == AppAccessibility.GO_TO_MARKET &&
            config(it.key).locales.contains(getTaxiMeta().locale)
        }?.key
    }

    /**
     * Does nothing until a result has arrived. The button is shown and tracked only when hasTo()
     * is true and at least one locale-matching app is installed or installable.
     */
    private fun checkState() {
        currentResult?.let {
            if (it.hasTo()) {
                if (findInstalledApp(it) != null || findAppToInstall(it) != null) {
                    analytics.trackButtonShown()
                    view.showOpenTaxiAppButton()
                }
            }
        }
    }

    /**
     * True when any configuration's locale list contains the message locale. When this is false,
     * onShow skips loading entirely.
     */
    private fun needShowNow(): Boolean = configurations.any { it.locales.contains(getTaxiMeta().locale) }

    private fun bindTaxi() {
        interactor.loadTaxi(getContentId(), getTaxiMeta(), createApps())
    }

    /**
     * An installed app wins over a market one, even if it comes later in the map. For example,
     * {a=GO_TO_MARKET, b=APP_INSTALLED}, with both supporting the locale, opens b. The destination
     * comes from currentResult, not from result, and throws when it or its to is null.
     */
    protected fun handleResult(result: TaxiResult) {
        findInstalledApp(result)?.let {
            analytics.trackTaxiRequested()
            view.openTaxiApp(currentResult?.to!!, getTaxiMeta(), config(it))
        } ?: findAppToInstall(result)?.let {
            analytics.trackMarketOpened()
            view.openTaxiAppInMarket(currentResult?.to!!, getTaxiMeta(), config(it))
        }
    }

    override fun onShow() {
        view.showTaxiView(getTaxiMeta().readableAddress)
        if (needShowNow()) {
            bindTaxi()
        }
        analytics.trackPlateShown()
    }

    /**
     * Returns false with no message or no taxi meta; otherwise the global configuration flag
     * decides.
     */
    override fun isTaxiPlateEnabled(): Boolean {
        val mailMessageContent = contentProvider.mailMessageContent
        return if (mailMessageContent != null && mailMessageContent.getTaxiMeta() != null)
            configurationRepository.configuration.isTaxiPlateEnabled else false
    }

    override fun onShowOnMapClicked() {
        analytics.trackMapOpened()
        view.showOnMap(getTaxiMeta())
    }

    /**
     * Sends the same arguments as bindTaxi, but through reloadTaxi.
     */
    override fun onOpenTaxiAppClicked() {
        interactor.reloadTaxi(getContentId(), getTaxiMeta(), createApps())
    }

    protected fun onInteractorResult(result: TaxiResult){
        currentResult = result
        checkState()
    }
}
