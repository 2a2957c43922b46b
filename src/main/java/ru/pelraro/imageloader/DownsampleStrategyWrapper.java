package ru.pelraro.imageloader;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The downsampling rule image sizing is set to, standing for Glide's rule of the same name.
 */
public enum DownsampleStrategyWrapper {
    /**
     * Scales down so the smaller side still covers the requested size.
     */
    CENTER_OUTSIDE(DownsampleStrategy.CENTER_OUTSIDE);

    private final DownsampleStrategy strategy;

    DownsampleStrategyWrapper(DownsampleStrategy strategy) {
        this.strategy = strategy;
    }

    public DownsampleStrategy getStrategy() {
        return strategy;
    }
}
