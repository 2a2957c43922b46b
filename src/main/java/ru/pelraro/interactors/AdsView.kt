/*
 * Sets out the ads presenter's contract: load and bind calls in, and state that carries loaded
 * sections or a hide signal.
 */
package ru.pelraro.interactors

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.fragments.adapter.AdBanner
import ru.pelraro.ui.fragments.adapter.Section

interface AdsView {
    fun loadAds()
    fun bindBanner(banner: AdBanner, position: Int)
    val state: StateHolder<AdsState>

    sealed class AdsState {
        data class Success(val ads: List<Section>) : AdsState()
        // This carries no data and only tells the view to hide ads.
        object AdsHiddenEvent : AdsState()
    }
}
