/*
 * Wires up a settings list screen in which one creator supplies both the interactor and the view
 * for each item.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup
import ru.pelraro.arch.interactor.InteractorObtainer

public object ScreenFactory {
  /**
   * Создаёт интерактор и заполняет контейнер view для каждого элемента.
   */
  public fun <T: Any?> bind(
    interactorObtainer: InteractorObtainer,
    container: ViewGroup,
    creator: ViewCreator<T>
  ) {
    val interactor: SettingsListScreen<T> = creator.createInteractor(interactorObtainer)
    // The view subscribes in its constructor, before populateItems sets the items, so the first
    // list already has a listener. The instance is kept alive only by that subscription.
    ItemListView<T>(container, interactor, ViewCreatorReference(creator))
    interactor.populateItems()
  }

  public interface ItemViewFactory<T: Any?> {
    public fun createView(pojo: T): View
  }

  public interface ViewCreator<T: Any?> : ItemViewFactory<T> {
    public fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<T>
  }
}
