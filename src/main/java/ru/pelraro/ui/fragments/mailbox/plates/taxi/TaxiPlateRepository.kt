/*
 * Serves as the taxi plate presenter. It wraps MailContentManager.loadTaxiData in accessor.access
 * and turns the listener callback into updates on two StateHolder<TaxiResult> values created
 * through BasePresenter.createState. Both holders are created at construction, and the getters
 * return the same instances every time, so observers can subscribe before any load starts.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.logic.content.ContentAccessor
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.TaxiResult
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter

class TaxiPlateRepository(private val accessor: ContentAccessor,
                          private val dataManager: MailContentManager) : BasePresenter(), TaxiPlatePresenter {
    /**
     * These are two distinct holders, so a result written to one never shows up in the other.
     */
    private val taxiState: StateHolder<TaxiResult> = createState()
    private val taxiStateLive: StateHolder<TaxiResult> = createState()

    override fun getTaxiState() = taxiState

    override fun getTaxiStateLive() = taxiStateLive

    /**
     * Results from this load go to taxiStateLive, which getTaxiStateLive exposes.
     */
    override fun reloadTaxi(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            // packageNames is passed through as given. Being a LinkedHashMap, it keeps its
            // insertion order.
            dataManager.loadTaxiData(packageNames,
                    msgId,
                    metaTaxi,
                    object : MailContentManager.TaxiListener {
                        override fun onTaxiLoaded(data: TaxiResult) {
                            // Each callback overwrites the previous value, and nothing here checks
                            // which msgId the result belongs to.
                            getTaxiStateLive().setValue(data)
                        }
                    })
        }
    }

    /**
     * This runs the same load as reloadTaxi, and only the destination differs: results go to
     * taxiState, which getTaxiState exposes.
     */
    override fun loadTaxi(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            dataManager.loadTaxiData(packageNames, msgId, metaTaxi, object : MailContentManager.TaxiListener {
                override fun onTaxiLoaded(data: TaxiResult) {
                    getTaxiState().setValue(data)
                }
            })
        }
    }
}
