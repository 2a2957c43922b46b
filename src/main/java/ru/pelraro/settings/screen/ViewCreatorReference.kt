/*
 * Adapts a ViewCreator to the function type ItemListView expects, passing each call on to
 * createView.
 */
package ru.pelraro.settings.screen

import android.view.View
import ru.pelraro.settings.screen.ScreenFactory.ViewCreator

public class ViewCreatorReference<T: Any?> internal constructor(
  private val receiver: ViewCreator<T>
) : (T) -> View {
  public override fun invoke(p1: T): View {
    return receiver.createView(p1)
  }
}
