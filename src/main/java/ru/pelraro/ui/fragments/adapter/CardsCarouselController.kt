/*
 * Drives an ad-card carousel inside a banner holder. bindHolder wires the holder's horizontal
 * list, the card adapter, two decorations and the image-loader listener. setCards stages cards and
 * preloads up to three card images through CarouselImageLoader. The loader's callbacks then push
 * the staged cards into AdsCardCarouselAdapter and switch the holder from loading to content. Once
 * onLoaded has fired, later setCards calls only notify the ad-load listener.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdsCard
import ru.pelraro.logic.content.AdsCardImageSize
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.TimeUpdateListener
import ru.pelraro.ui.fragments.mailbox.CarouselImageLoader
import ru.pelraro.utils.CastUtils

class CardsCarouselController private constructor(private val context: Context) {

    /**
     * The constructor is private, so create is the way to obtain an instance.
     */
    companion object Factory {
        @JvmStatic
        fun create(context: Context) = CardsCarouselController(context)
    }

    private val bannerAdsController = CarouselImageLoader(context)

    /**
     * Staging list filled by bindCards and emptied once onImagesReady hands its contents to the
     * adapter.
     */
    private val cards = ArrayList<AdsCard>()

    private var cardClickListener: CardClickListener<AdsCard>? = null
    private var carouselHolder: CarouselCallbacks? = null
    private var adLoadListener: AdBannerListener? = null
    /**
     * Set to true in onLoaded and never reset in this class, so from then on setCards skips
     * rebinding.
     */
    private var adsLoaded: Boolean = false

    private val paddingDecoration = CardsListItemDecorator()

    private val cardsCallbacks = object : CarouselImageLoader.Listener {
        override fun onLoaded() {
            adsLoaded = true
            carouselHolder!!.showContent()
            notifyAdLoadListener()
        }

        override fun onImagesReady() {
            // A copy is passed so the adapter's input stays intact when the staging list is
            // cleared on the next line.
            val cardsToShow = ArrayList(cards)
            val listener = cardClickListener!!
            applyCardsToAdapter(cardsToShow, listener)
            cards.clear()
            carouselHolder?.showContent()
        }
    }

    private val imageSize: AdsCardImageSize
    private val adapter: AdsCardCarouselAdapter
    private val spacingDecoration: SpacingDecoration
    private val adsManager: AdsManager
    private val folderChangeListener: TimeUpdateListener

    init {
        val cardWidth = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_banner_cards_width)
        val cardMargin = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_cards_item_margin)

        // Computed once from the card width; it picks each card's image URL and is shared with the
        // adapter.
        imageSize = ImageSizeCalculator().calculate(cardWidth)
        adapter = AdsCardCarouselAdapter(imageSize)
        spacingDecoration = SpacingDecoration(adapter, cardMargin)

        adsManager = CommonDataManager.from(context).adsManager
        // On each time change, builds and loads a FOLDER-location ads request stamped with that
        // time.
        folderChangeListener = object : TimeUpdateListener {
            override fun onTimeChanged(time: Long) {
                adsManager.forLocation(AdLocation.Type.FOLDER).withTimestamp(time).build().load()
            }
        }
    }

    /**
     * The listener is stored before the branch, so an already loaded carousel is reported at once
     * rather than reloaded.
     */
    fun setCards(cards: List<AdsCard>, onClickListener: CardClickListener<AdsCard>, onAdLoadListener: AdBannerListener) {
        adLoadListener = onAdLoadListener
        if (adsLoaded) {
            notifyAdLoadListener()
        } else {
            bindCards(cards, onClickListener)
        }
    }

    fun removeDecorations(holder: BannersAdapter.CarouselBannerHolder) {
        paddingDecoration.updateVisibility(holder.cardsList)
    }

    /**
     * Must run before the loader calls back, because onLoaded dereferences carouselHolder with !!.
     * Each call adds both decorations to the holder's list and re-registers the listeners.
     */
    fun bindHolder(holder: BannersAdapter.CarouselBannerHolder) {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        CastUtils.checkedCastTo(holder, CarouselCallbacks::class.java)
        carouselHolder = holder
        holder.cardsList.layoutManager = layoutManager
        holder.cardsList.adapter = adapter
        holder.cardsList.addItemDecoration(paddingDecoration)
        holder.cardsList.addItemDecoration(spacingDecoration)
        paddingDecoration.setListener(folderChangeListener)
        bannerAdsController.setListener(cardsCallbacks)
    }

    private fun bindCards(list: List<AdsCard>, listener: CardClickListener<AdsCard>) {
        // Safe-called, so staging works even before any holder is bound.
        carouselHolder?.showLoading()
        cards.clear()
        cards.addAll(list)
        cardClickListener = listener
        // Preload the images of the first three cards
        val urls = Array(minOf(3, list.size)){""}
        // A shorter list preloads all of its cards. At most three image URLs are preloaded.
        val cardsToInit = list.subList(0, urls.size)
        cardsToInit.forEachIndexed{ i, card ->
            urls[i] = imageSize.getImageUrl(card.cardImages)
        }
        // The array is spread as varargs, so the loader gets between zero and three URLs.
        bannerAdsController.load(*urls)
    }

    private fun applyCardsToAdapter(list: List<AdsCard>, listener: CardClickListener<AdsCard>) {
        adapter.setOnCardClickListener(listener)
        adapter.setCards(list)
    }

    private fun notifyAdLoadListener() {
        adLoadListener?.onAdLoaded()
    }

    /**
     * Example with 3 items and spacing 8: item 0 gets left 0 and right 8, item 1 gets 8 and 8,
     * item 2 gets 8 and 0, so neighbouring cards sit 16 apart.
     */
    class SpacingDecoration(
            private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>,
            private val spacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val holder = parent.getChildViewHolder(view)
            // A holder without a current adapter position reports NO_POSITION, which matches
            // neither end and so gets spacing on both sides.
            val position = holder.adapterPosition
            outRect.left = if (isFirstItem(position)) 0 else spacing
            outRect.right = if (isLastItem(position)) 0 else spacing

        }

        private fun isFirstItem(position: Int): Boolean = position == 0

        private fun isLastItem(position: Int): Boolean = position == adapter.itemCount - 1
    }
}
