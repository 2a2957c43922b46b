package ru.pelraro.ui.fragments.adapter;

import android.graphics.RectF;
import android.view.View;

import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.AdvertisingParameters;

/**
 * Binds an ad banner to the surface a read email gives it and counts its impressions.
 */
public interface AdBannerBinder {

    void bindSurface(AdSurface surface);

    void cancelHideTimer();

    ImpressionTracker getImpressionHandler();

    void setParameters(AdvertisingParameters parameters);

    /**
     * The screen is gone: a pending hide of the banner is dropped.
     */
    default void destroy() {
        cancelHideTimer();
    }

    /**
     * The place in the message where the banner goes.
     */
    interface AdSurface {
        View getView();

        VisibleRectProvider getAdPositionProvider();

        Map<String, List<String>> getCustomAdAttributes();
    }

    /**
     * Checked as the message scrolls; counts an impression once the banner has been visible long
     * enough.
     */
    interface ImpressionTracker {
        void checkImpression();
    }

    /**
     * Fills rect with the part of the view that is visible on screen.
     */
    interface VisibleRectProvider {
        void fillVisibleRect(View view, RectF rect);
    }
}
