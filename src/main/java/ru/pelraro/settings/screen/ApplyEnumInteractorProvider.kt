/*
 * Supplies an ItemListInteractor holding an empty list of enum items.
 */
package ru.pelraro.settings.screen

public object ApplyEnumInteractorProvider : () -> ItemListInteractor<*> {
    public override fun invoke(): ItemListInteractor<*> {
      return ItemListInteractor(arrayOf<Enum<*>>().toList())
    }
}
