/*
 * Turns a long into a coarse string bucket: it divides by the accuracy, rounds to a step that
 * grows with the magnitude, then scales back up.
 */
package ru.pelraro.analytics;

public class TimerEvaluator implements LogEvaluator<Long> {

    public static final String CLASS_NAME = "ru.pelraro.analytics.TimerEvaluator";

    private final int mAccuracy;

    public TimerEvaluator(int accuracy) {
        mAccuracy = accuracy;
    }

    public TimerEvaluator(String accuracy) {
        this(Integer.parseInt(accuracy));
    }

    private String roundForInterval(double roundUnit, int modulo) {
        // The step widens to five times modulo once the value exceeds that, e.g. 73 with modulo 10
        // rounds to a multiple of 50.
        return modulo * 5 < roundUnit ? roundTickWithAccuracy(roundUnit, modulo * 5) : roundTickWithAccuracy(roundUnit, modulo);
    }

    private String roundTickWithAccuracy(double value, int modulo) {
        return String.valueOf(roundWithAccuracy(value, modulo) * mAccuracy);
    }

    private long roundWithAccuracy(double value, int modulo){
        return Math.round(value / modulo) * modulo;
    }

    @Override
    public String evaluate(Long value) {
        double result = value.doubleValue() / mAccuracy;
        String round;
        // With accuracy 100, 7300 gives 73, step 50, round(1.46)=1, so "5000"; 23700 gives 237,
        // step 100, so "20000"; anything past 1000 units is "100000+".
        if (result > 1000){
            round = String.valueOf(1000 * mAccuracy) + "+";
        } else if (result > 100){
            round = roundForInterval(result, 100);
        } else if (result > 10){
            round = roundForInterval(result, 10);
        } else {
            round = roundForInterval(result, 1);
        }
        return round;
    }

    public boolean abort() {
        return false;
    }
}
