package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;

/**
 * Makes the shown form of a letter's banner for its host.
 */
public class BannerFactory {

    public ReadEmailAdAdapter create(Activity activity, AdvertisingBanner banner, ReadEmailAdAdapter.BannerHost host,
                                     AdLocation.Type location) {
        return new ReadEmailAdAdapter(activity, banner, host, location);
    }
}
