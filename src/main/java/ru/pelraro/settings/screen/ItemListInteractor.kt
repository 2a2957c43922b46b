/*
 * Keeps a fixed list together with a state holder. populateItems pushes that list into the holder
 * that loadItems returns, and ScreenFactory.bind subscribes the view through loadItems before
 * calling populateItems.
 */
package ru.pelraro.settings.screen

import ru.pelraro.arch.state.StateHolder

public class ItemListInteractor<T: Any?> internal constructor(
  items: List<T>
) : SettingsListScreen<T>() {
  private val items: List<T>

  private val itemsObservable: StateHolder<List<T>>

  init {
    this.items = items
    this.itemsObservable = createState<List<T>>()
  }

  public override fun populateItems() {
    this.loadItems().setValue(this.items)
  }

  public override fun loadItems(): StateHolder<List<T>> {
    return this.itemsObservable
  }
}
