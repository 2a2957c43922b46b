package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import java.util.LinkedHashMap;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.plates.taxi.TaxiResult;

public interface TaxiPlatePresenter {

    StateHolder<TaxiResult> getTaxiState();

    StateHolder<TaxiResult> getTaxiStateLive();

    /**
     * The package names map is a LinkedHashMap, so it iterates in the order the names were added.
     */
    void reloadTaxi(String msgId, MetaTaxi metaTaxi, LinkedHashMap<String, Boolean> packageNames);

    void loadTaxi(String msgId, MetaTaxi metaTaxi, LinkedHashMap<String, Boolean> packageNames);

}
