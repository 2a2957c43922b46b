package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.logic.cmd.AdvertisingUrlReporter;
import ru.pelraro.mailbox.cmd.CompletionObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * The click on a native ad: its tracking link is requested at once, and a request that comes back
 * without an answer is reported with the ad's placement and banner ids, which the banner sets
 * right after the click (the answer arrives on the main thread, after them).
 */
public class AdLinkHandler {

    private String placementId;
    private String bannerId;
    private String externId;

    public AdLinkHandler(Context context, String link) {
        final TrackAdvertisingUrlCommand.Params params = new TrackAdvertisingUrlCommand.Params(link);
        final TrackAdvertisingUrlCommand command = new TrackAdvertisingUrlCommand(context, params);
        final AdvertisingUrlReporter reporter = new AdvertisingUrlReporter(context);
        command.execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
                    @Override
                    public void onComplete() {
                        if (command.getResult() == null) {
                            reporter.reportNullResult(params, "openAdLink", command.isCancelled(), placementId, bannerId);
                        }
                    }
                });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * The ad network's own id of the ad.
     */
    public void setExternId(String externId) {
        this.externId = externId;
    }
}
