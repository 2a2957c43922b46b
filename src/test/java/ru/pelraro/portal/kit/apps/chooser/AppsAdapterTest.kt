/*
 * Checks AppsAdapter's row layout, its tap handling and which drag moves it reports. Both
 * listeners append short strings to events, so each test can assert the exact callbacks and their
 * order. Of the four apps, mail, calendar and cloud are chosen and notes is not, which produces
 * six rows including two headers.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.portal.kit.chooser.ChoosableApp

@RunWith(RobolectricTestRunner::class)
class AppsAdapterTest {

    private val events = mutableListOf<String>()
    private val context = RuntimeEnvironment.getApplication()
    private val apps = listOf(
        ChoosableApp("mail", android.R.string.ok, android.R.drawable.ic_menu_add, true, true),
        ChoosableApp("calendar", android.R.string.cancel, android.R.drawable.ic_menu_add, false, true),
        ChoosableApp("cloud", android.R.string.copy, android.R.drawable.ic_menu_add, false, true),
        ChoosableApp("notes", android.R.string.paste, android.R.drawable.ic_menu_add, false, false)
    )
    private val adapter = AppsAdapter(context, apps, object : AppsAdapter.AppActionListener {
        override fun onItemMoved(fromPosition: Int, toPosition: Int) { events += "moved $fromPosition>$toPosition" }
        override fun onAppChosen(appId: String) { events += "chosen $appId" }
    }, object : DragListener {
        override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) { events += "drag" }
    })

    @Test
    fun listsChosenAppsThenTheOthersAndReportsATap() {
        // chosen header, three chosen apps, other header, one other app
        assertEquals(6, adapter.itemCount)
        // Type 1 marks the header rows at positions 0 and 4; type 0 marks the four app rows.
        assertEquals(listOf(1, 0, 0, 0, 1, 0), (0 until 6).map(adapter::getItemViewType))

        // A measured and laid-out RecyclerView is needed for view holders to exist; row 5 must be
        // laid out for the lookup below to find its holder.
        val recycler = RecyclerView(context)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 800, 2000)
        val holder = recycler.findViewHolderForAdapterPosition(5)!!
        // Row 5 is notes, the only unchosen app; clicking its toggle reports onAppChosen with its
        // id and no move or drag.
        holder.itemView.findViewById<View>(ru.pelraro.portal.kit.ViewIds.app_toggler).performClick()
        assertEquals(listOf("chosen notes"), events)
    }

    @Test
    fun chosenAppsMoveAmongThemselvesButNotOntoAHeaderOrAPermanentApp() {
        // Of three attempted moves, only the last is expected to reach onItemMoved; the first two
        // are refused without a callback.
        adapter.moveItem(3, 2)
        adapter.moveItem(2, 4)
        adapter.moveItem(2, 1)
        assertEquals(listOf("moved 2>1"), events)
    }
}
