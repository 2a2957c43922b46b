/*
 * Base for interstitial ad controllers. It holds the context, the interstitial description, an
 * optional listener and a cancelled flag that subclasses check before calling back. notifyClosed
 * asks the listener to refresh only when the listener is present and the controller is not
 * cancelled. AdLocationEvaluator turns an interstitial's location type into a label for analytics.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.InterstitialLoader;
import ru.pelraro.ui.fragments.mailbox.Refreshable;

public abstract class InterstitialController implements InterstitialLoader {

    private final Context context;
    private final Interstitial interstitial;
    private final Refreshable listener;
    /**
     * Set by cancel(); while true, notifyClosed reaches no listener. setCancelled(false) can clear
     * it again.
     */
    private boolean cancelled;

    public InterstitialController(Context context, Interstitial interstitial, Refreshable listener) {
        this.listener = listener;
        this.context = context;
        this.interstitial = interstitial;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public Context getContext() {
        return context;
    }

    public Refreshable getListener() {
        return listener;
    }

    @Override
    public void cancel() {
        setCancelled(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void notifyClosed() {
        Refreshable refreshable = getListener();
        if (refreshable != null && !isCancelled()) {
            refreshable.refresh();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static class AdLocationEvaluator implements LogEvaluator<Interstitial> {

        @Override
        public String evaluate(Interstitial input) {
            AdLocation.Type type = input.getLocation().getType();
            // A location with a null type yields "unknown"; otherwise the label is the enum
            // constant's name.
            return type != null ? type.name() : "unknown";
        }
    }
}
