package ru.pelraro.settings.screen;

import java.util.List;

import ru.pelraro.arch.presenter.BasePresenter;
import ru.pelraro.arch.state.StateHolder;

public abstract class SettingsListScreen<T> extends BasePresenter {

    /**
     * Subclasses supply the item list, wrapped in a state holder.
     */
    public abstract StateHolder<List<T>> loadItems();

    /**
     * Works out the items and publishes them through {@link #loadItems()}.
     */
    public abstract void populateItems();
}
