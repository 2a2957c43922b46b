/*
 * Subscribes itself to the interactor's items when constructed, then adds one view per received
 * item to the container, each built by the given factory.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup

/**
 * Добавляет в контейнер view для каждого полученного элемента.
 */
public class ItemListView<T: Any?> internal constructor(
  private val container: ViewGroup,
  interactor: SettingsListScreen<T>,
  private val itemViewFactory: (T) -> View
) : ItemsView<T> {

  init {
    InteractorViewBinder<T>(this, interactor)
  }

  public override fun showItems(items: List<T>) {
    // The container is not cleared first, so every emitted list adds its views after those already
    // shown.
    for (item in items) {
      this.container.addView(this.itemViewFactory(item))
    }
  }
}
