package ru.pelraro.promo.queue;

import android.content.Context;

/**
 * The PromoManager of the application.
 */
public class PromoManagerImpl implements PromoManager {

    private final Context context;

    public PromoManagerImpl(Context context) {
        this.context = context;
    }
}
