/*
 * Checks how ToolbarAppsPresenter picks the current toolbar item, and when it leaves the view
 * untouched. A hand-written view records each setItems call into shown and the last
 * updateActiveItem argument into active. The store is a dynamic proxy whose handler answers null
 * to any call, so the presenter runs without a real store. Each test calls setItems and then reads
 * shown and active.
 */
package ru.pelraro.portal.apps.bar.presenter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.apps.bar.item.TitleSuperAppItem
import ru.pelraro.portal.kit.navigation.ItemStore
import ru.pelraro.portal.kit.navigation.StoreProvider

class ToolbarAppsPresenterTest {

    /**
     * Each entry pairs the list given to the view's setItems with the active item passed alongside
     * it.
     */
    private val shown = mutableListOf<Pair<List<SuperAppItem>, SuperAppItem>>()
    private var active: SuperAppItem? = null
    private val view = object : AppBarPresenter.ScheduledAppBarView {
        override fun setItems(items: List<SuperAppItem>, activeItem: SuperAppItem) { shown += items to activeItem }
        override fun updateActiveItem(activeItem: SuperAppItem) { active = activeItem }
    }
    private val store = java.lang.reflect.Proxy.newProxyInstance(
        ItemStore::class.java.classLoader, arrayOf(ItemStore::class.java)) { _, _, _ -> null } as ItemStore
    private val presenter = ToolbarAppsPresenter(view, StoreProvider { store })

    /**
     * Passes the id in both the first and last positions; only selected varies between calls.
     */
    private fun item(id: String, selected: Boolean = false) = TitleSuperAppItem(id, selected, true, false, id)

    @Test
    fun currentItemIsTheSelectedOneElseTheFallbackElseTheFirst() {
        val mail = item("mail")
        val calendar = item("calendar", selected = true)
        // calendar is flagged selected, so it wins over mail, which is passed as the third
        // argument.
        presenter.setItems(listOf(mail, calendar), null, mail)
        assertEquals(calendar, active)

        val cloud = item("cloud")
        // No list item is selected, so the third argument cloud becomes current even though the
        // list does not contain it.
        presenter.setItems(listOf(mail), null, cloud)
        assertEquals(cloud, active)

        // With neither a selected item nor a fallback, the first list item is used; the test reads
        // it from setItems, not from updateActiveItem.
        presenter.setItems(listOf(mail), null, null)
        assertEquals(mail, shown.last().second)
    }

    @Test
    fun emptyItemsLeaveTheViewAsItWas() {
        // An empty list makes the presenter skip the view entirely, even though a fallback item is
        // supplied.
        presenter.setItems(emptyList(), null, item("mail"))
        assertNull(active)
        assertEquals(0, shown.size)
    }
}
