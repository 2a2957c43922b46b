package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.database.taxi.SavedAddress;
import ru.pelraro.logic.content.MetaTaxi;

public interface TaxiPlateView {

    void onShow();

    void onShowOnMapClicked();

    boolean isTaxiPlateEnabled();

    void onOpenTaxiAppClicked();

    interface TaxiPlateListener {

        void showOnMap(MetaTaxi currentTaxi);

        void showOpenTaxiAppButton();

        /**
         * Opening the taxi app and opening its market page take the same address, taxi and config.
         */
        void openTaxiAppInMarket(SavedAddress address, MetaTaxi taxi, Configuration.TaxiPlateConfig taxiPlateConfig);

        void openTaxiApp(SavedAddress address, MetaTaxi taxi, Configuration.TaxiPlateConfig taxiPlateConfig);

        /**
         * The address arrives as readable text.
         */
        void showTaxiView(String address);

    }

}
