package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.AdvertisingContent;

/**
 * What an ad statistics load brings: the ad parameters (null when none are stored) and the
 * contents found for the requested location.
 */
public class AdStatisticResult {

    private final AdvertisingParameters parameters;
    private final Collection<? extends AdvertisingContent<?>> contents;

    public AdStatisticResult(AdvertisingParameters parameters, Collection<? extends AdvertisingContent<?>> contents) {
        this.parameters = parameters;
        this.contents = contents;
    }

    public AdvertisingParameters getParameters() {
        return parameters;
    }

    public Collection<? extends AdvertisingContent<?>> getContents() {
        return contents;
    }
}
