/*
 * Binds a recording items view to interactors and checks what each populateItems call sends to it.
 */
package ru.pelraro.settings.screen

import org.junit.Assert.assertEquals
import org.junit.Test

class ItemListInteractorTest {

    @Test
    fun eachRefreshShowsTheFixedListAgain() {
        val shown = ArrayList<List<String>>()
        val interactor = ItemListInteractor(listOf("theme", "avatars"))
        InteractorViewBinder(object : ItemsView<String> {
            override fun showItems(items: List<String>) {
                shown.add(items)
            }
        }, interactor)

        interactor.populateItems()
        // Two calls produce two identical lists, so the interactor repeats its fixed list on every
        // refresh rather than showing it once.
        interactor.populateItems()

        assertEquals(listOf(listOf("theme", "avatars"), listOf("theme", "avatars")), shown)
    }

    @Test
    fun theEnumProviderShowsNothing() {
        val shown = ArrayList<List<Any?>>()
        @Suppress("UNCHECKED_CAST")
        val interactor = ApplyEnumInteractorProvider() as ItemListInteractor<Any?>
        InteractorViewBinder(object : ItemsView<Any?> {
            override fun showItems(items: List<Any?>) {
                shown.add(items)
            }
        }, interactor)

        interactor.populateItems()

        // One call yields exactly one empty list.
        assertEquals(listOf(emptyList<Any?>()), shown)
    }
}
