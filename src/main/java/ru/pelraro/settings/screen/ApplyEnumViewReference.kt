/*
 * Wraps an enum ItemViewFactory as a function value, the form ItemListView takes for building one
 * view per item.
 */
package ru.pelraro.settings.screen

import android.view.View
import ru.pelraro.settings.screen.ScreenFactory.ItemViewFactory

public class ApplyEnumViewReference internal constructor(
  private val receiver: ItemViewFactory<Enum<*>>
) : (Enum<*>) -> View {
  public override fun invoke(p1: Enum<*>): View {
    return receiver.createView(p1)
  }
}
