/*
 * Looks up or creates one calculator per application context and keeps its downsampling setting
 * there, so a setting changed through one context is seen through every other context of that
 * application.
 */
package ru.pelraro.filemanager.sizing;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

import ru.pelraro.imageloader.DownsampleStrategyWrapper;

/**
 * The application's rule for sizing pictures to load: the downsampling they are sized down by.
 * One calculator serves every context of an application.
 */
public class ImageSizeCalculator {

    /**
     * Weak keys let a calculator be dropped once nothing else holds its context; the map is only
     * touched while holding its own lock.
     */
    private static final Map<Context, ImageSizeCalculator> CALCULATORS = new WeakHashMap<>();

    private DownsampleStrategyWrapper downsampleStrategy = DownsampleStrategyWrapper.CENTER_OUTSIDE;

    public static ImageSizeCalculator from(Context context) {
        // A context with no application context is used as its own key.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Lookup and insert share one lock, so two threads can't create two calculators for the
        // same application.
        synchronized (CALCULATORS) {
            ImageSizeCalculator calculator = CALCULATORS.get(application);
            if (calculator == null) {
                calculator = new ImageSizeCalculator();
                CALCULATORS.put(application, calculator);
            }
            return calculator;
        }
    }

    public void setDownsampleStrategy(DownsampleStrategyWrapper downsampleStrategy) {
        this.downsampleStrategy = downsampleStrategy;
    }

    public DownsampleStrategyWrapper getDownsampleStrategy() {
        return downsampleStrategy;
    }
}
