/*
 * An ad location's interstitial content: accept hands the location field to the visitor's
 * visitInterstitial and returns whatever the visitor returns.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.AdLocation;

/**
 * The interstitial for an ad location.
 */
public class InterstitialAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = 1L;

    public InterstitialAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitInterstitial(location);
    }
}
