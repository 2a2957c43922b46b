package ru.pelraro.settings.screen;

import java.util.List;

import ru.pelraro.mvp.presenter.BasePresenter;
import ru.pelraro.mvp.state.StateHolder;

public abstract class SettingsListScreen<T> extends BasePresenter {

    /**
     * Subclasses supply the item list, wrapped in a state holder.
     */
    public abstract StateHolder<List<T>> loadItems();
}
