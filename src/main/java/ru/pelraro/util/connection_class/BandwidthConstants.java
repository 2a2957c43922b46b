package ru.pelraro.util.connection_class;

/**
 * The bandwidth bounds, in kbps, below which a connection counts as poor, moderate and good.
 */
public class BandwidthConstants {
    private final int poorKbps;
    private final int moderateKbps;
    private final int goodKbps;

    public BandwidthConstants(int poorKbps, int moderateKbps, int goodKbps) {
        this.poorKbps = poorKbps;
        this.moderateKbps = moderateKbps;
        this.goodKbps = goodKbps;
    }
}
