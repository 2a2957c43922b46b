package ru.pelraro.util.signal_indicator;

/**
 * One way of showing the measured connection quality to the user.
 */
public interface SignalIndicator {

    void setEnabled(boolean enabled);
}
