package ru.pelraro.serverapi;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * The response processor the bonus and payment requests extend with their own statuses.
 */
public class BonusResponseProcessorBase extends ResponseProcessor {

    public BonusResponseProcessorBase(NetworkCommand.Response response, NetworkCommand<?, ?>.CustomDelegate delegate) {
        super(response, delegate);
    }
}
