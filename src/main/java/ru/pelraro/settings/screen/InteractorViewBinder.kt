package ru.pelraro.settings.screen

/**
 * Подписывает view на список элементов интерактора.
 */
public class InteractorViewBinder<T: Any?> internal constructor(
  view: ItemsView<T>,
  interactor: SettingsListScreen<T>
) {
  init {
    // Subscribes during construction, and every list the state emits is passed to the view.
    interactor.loadItems().observe(ItemsUpdateCallback<T>(view))
  }
}
