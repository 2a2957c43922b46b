/*
 * Shows the bonus captions in a plain ListView built in code and fills it from one fetch started
 * once the view exists. The fetched list is stored next to the adapter's captions, so a tapped
 * row's position picks the matching Bonus. The fetch result arrives on the main thread. A failure
 * shows an empty list, and a cancel leaves the list as it was.
 */
package ru.pelraro.ui.bonus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.utils.Locator

/**
 * The bonus cards of the active account, each row its partner and discount; a tap opens the card
 * through the host activity (a BonusListListener). The cards come from the cache when it holds
 * them, else from the server.
 */
class BonusListFragment : Fragment() {

    interface BonusListListener {
        fun openBonusScreen(item: Bonus)
    }

    /**
     * Kept in step with the adapter rows, because showBonuses replaces both together, so row n is
     * bonuses[n]. The list is empty until the first result arrives, so no row exists to tap before
     * then.
     */
    private var bonuses: List<Bonus> = emptyList()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listView = ListView(inflater.context)
        val listAdapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        listView.adapter = listAdapter
        // A tap does nothing when the host activity doesn't implement BonusListListener.
        listView.setOnItemClickListener { _, _, position, _ ->
            (activity as? BonusListListener)?.openBonusScreen(bonuses[position])
        }
        adapter = listAdapter
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext().applicationContext
        // This runs on each view creation, so a recreated view fetches again. The request arbiter
        // is looked up through the Locator with the application context.
        BonusFetchingCommandGroup(context, CommonDataManager.from(context).mailboxContext, true)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                override fun onDone(result: Any?) {
                    // A result that isn't a List counts as no bonuses. The cast doesn't check the
                    // element type.
                    @Suppress("UNCHECKED_CAST")
                    showBonuses(result as? List<Bonus> ?: emptyList())
                }

                override fun onError(e: Exception) = showBonuses(emptyList())

                override fun onCancelled() {}
            })
    }

    private fun showBonuses(items: List<Bonus>) {
        bonuses = items
        // Each row's text is the partner title and the discount joined by one space, for example
        // "Cafe 10%".
        adapter?.run {
            clear()
            addAll(items.map { "${it.partner.title} ${it.discount}" })
        }
    }
}
