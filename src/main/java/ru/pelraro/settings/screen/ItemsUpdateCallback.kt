/*
 * Passes each list handed to this observer straight to the view's showItems.
 */
package ru.pelraro.settings.screen

internal class ItemsUpdateCallback<T: Any?> internal constructor(
  private val view: ItemsView<T>
) : (List<T>) -> Unit {
  public override fun invoke(p1: List<T>) {
    view.showItems(p1)
  }
}
