/*
 * Contract for an advertising banner: it takes key/value targeting, loads into a numbered slot
 * with callbacks for load, click and error, and binds to views for display and click tracking.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface AdBanner extends PromoContent {

    public static interface AdListener2 {

        void onAdLoaded();

        void onAdClicked();

        void onAdError(String errorMsg);
    }

    String getSlotId();

    void setTargeting(String key, String val);

    String getAdUnitId();

    void loadAd(int slotOrder, AdListener2 adListener,
                Context context);

    String getAgeRestrictions();

    String getAdSource();

    void registerView(View v);

    void registerView(View v, List<View> clickViews);

    void unregisterView();

    boolean isLoading();
}
