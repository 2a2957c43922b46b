package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import java.util.LinkedHashMap;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.plates.taxi.TaxiResult;

public interface TaxiPlatePresenter {

    StateHolder<TaxiResult> getTaxiState();

    StateHolder<TaxiResult> getTaxiStateLive();

    /**
     * The bound plates map is a LinkedHashMap, so it iterates in the order plates were added.
     */
    void reloadTaxi(String from, MetaTaxi taxi, LinkedHashMap<String, Boolean> boundPlates);

    void loadTaxi(String from, MetaTaxi taxi, LinkedHashMap<String, Boolean> boundPlates);

}
