/*
 * Tests BillsTextFormatter.describe, which builds text from a fines part and a bills part joined
 * by ", ". The fake StringsProvider returns a fixed word plus the quantity and format arguments,
 * so each expected string shows which resource and which values were used.
 */
package ru.pelraro.payments.bills;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.my.mail.R;

public class BillsTextFormatterTest {

    private final BillsTextFormatter formatter = new BillsTextFormatter(new BillsTextFormatter.StringsProvider() {
        @Override
        public String getString(int res) {
            return res == R.string.payments_section_no_fines ? "no fines" : "no bills";
        }

        @Override
        public String formatQuantity(int res, int quantity, Object... args) {
            return (res == R.plurals.unpaid_fines ? "fines " : "bills ") + quantity + Arrays.toString(args);
        }
    });

    /**
     * The bills entity has count n and display text n followed by "$".
     */
    private static UnpaidBillsInfo info(UnpaidBillsInfo.PaidEntity fines, int bills) {
        return new UnpaidBillsInfo(fines, new UnpaidBillsInfo.PaidEntity(bills, bills + "$"));
    }

    @Test
    public void nothingUnpaid() {
        // Null fines and zero fines both give only the no-bills text when there are no bills.
        assertEquals("no bills", formatter.describe(info(null, 0)));
        assertEquals("no bills", formatter.describe(info(new UnpaidBillsInfo.PaidEntity(0, "0"), 0)));
    }

    @Test
    public void finesAndBillsParts() {
        // Fines with zero bills give the fines part alone.
        assertEquals("fines 2[5$]", formatter.describe(info(new UnpaidBillsInfo.PaidEntity(2, "5$"), 0)));
        assertEquals("fines 2[5$], bills 3[3$]", formatter.describe(info(new UnpaidBillsInfo.PaidEntity(2, "5$"), 3)));
        // Zero fines still show the no-fines text when there are bills. Null fines, on the next
        // line, leave the fines part out.
        assertEquals("no fines, bills 1[1$]", formatter.describe(info(new UnpaidBillsInfo.PaidEntity(0, "0"), 1)));
        assertEquals("bills 1[1$]", formatter.describe(info(null, 1)));
    }
}
