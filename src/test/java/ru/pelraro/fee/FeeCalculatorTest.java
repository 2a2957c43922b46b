/*
 * Checks FeeCalculator's percentage fee with a minimum, and its string results with two decimals.
 */
package ru.pelraro.fee;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FeeCalculatorTest {

    @Test
    public void percentageFeeWithFloorAndRoundingUp() {
        FeeCalculator.FeeResult floor = FeeCalculator.calculate("1000", "1.5", "30");
        // 1.5% of 1000 is 15, below the minimum of 30, so the fee is 30.00 and the total 1030.00.
        assertEquals("30.00", floor.getFeeAmount());
        assertEquals("1030.00", floor.getTotalPrice());

        FeeCalculator.FeeResult percent = FeeCalculator.calculate("1000.1", "1.5", "0");
        // 1.5% of 1000.1 is 15.0015, rounded up to 15.01, so the total is 1015.11.
        assertEquals("15.01", percent.getFeeAmount());
        assertEquals("1015.11", percent.getTotalPrice());
    }

    @Test(expected = NumberFormatException.class)
    public void badAmountThrows() {
        // A non-numeric amount cannot be parsed and ends in a NumberFormatException.
        FeeCalculator.calculate("ten", "1", "0");
    }
}
