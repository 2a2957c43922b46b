package ru.pelraro.ui.fragments.adapter;

import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;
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

    /**
     * The surface of a read letter's banner: the ad view, the provider that tells how much of it
     * the letter's footer shows, and the custom attributes of its request.
     */
    final class BindParams implements AdSurface {
        private final View view;
        private final Map<String, List<String>> customAdAttributes = new HashMap<>();
        private VisibleRectProvider adPositionProvider;

        private BindParams(View view) {
            this.view = view;
        }

        public static BindParams forContainer(View view) {
            return new BindParams(view);
        }

        public void setAdPositionProvider(VisibleRectProvider adPositionProvider) {
            this.adPositionProvider = adPositionProvider;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public VisibleRectProvider getAdPositionProvider() {
            return adPositionProvider;
        }

        @Override
        public Map<String, List<String>> getCustomAdAttributes() {
            return customAdAttributes;
        }
    }
}
