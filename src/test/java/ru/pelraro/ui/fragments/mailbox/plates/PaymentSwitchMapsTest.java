/*
 * Pins the case numbers in the plates' switch-map arrays, which map an enum constant's ordinal to
 * the case a switch takes, with 0 for no case. The arrays are read by ordinal, so these checks
 * hold only for the current order of each enum's constants.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.logic.content.MailPaymentsMeta.Status;
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartStatusSwitchMap;
import ru.pelraro.ui.fragments.mailbox.plates.fines.FineStatus.PaymentState;
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesSwitchMap;

public class PaymentSwitchMapsTest {

    /**
     * The case number that a switch over PlaceOfShowing takes for this place, read by ordinal.
     */
    private static int place(PlaceOfShowing place) {
        return PlaceAndStatusSwitchMap.$SwitchMap$ru$mail$ui$fragments$mailbox$plates$PlaceOfShowing[place.ordinal()];
    }

    /**
     * The same lookup for MailPaymentsMeta.Status in the map shared with PlaceOfShowing.
     */
    private static int plateStatus(Status status) {
        return PlaceAndStatusSwitchMap.$SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status[status.ordinal()];
    }

    @Test
    public void plateCasesOnlyAwaitingAndSuccessOfAPaymentStatusFromJson() {
        assertEquals(1, place(PlaceOfShowing.READ_MAIL));
        assertEquals(2, place(PlaceOfShowing.INSIDE_THREAD));
        // Only awaiting and success have a case in this map, so error reads 0, the same as an
        // unknown value.
        assertEquals(1, plateStatus(Status.fromValue("awaiting")));
        assertEquals(2, plateStatus(Status.fromValue("success")));
        assertEquals(0, plateStatus(Status.fromValue("error")));
        // an unknown status reads as DEFAULT, which takes no case
        assertEquals(0, plateStatus(Status.fromValue("refunded")));
    }

    @Test
    public void cartAndFinesNumberEveryStatus() {
        int[] cart = AbandonedCartStatusSwitchMap.$SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status;
        int[] fines = FinesSwitchMap.$SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status;
        // Indexed by Status ordinal; unlike the map above, the cart and fines maps give each of
        // the four statuses a case.
        int[] expected = {3, 1, 2, 4}; // DEFAULT, AWAITING, SUCCESS, ERROR
        for (Status status : Status.values()) {
            assertEquals(expected[status.ordinal()], cart[status.ordinal()]);
            assertEquals(expected[status.ordinal()], fines[status.ordinal()]);
        }
        // Only three PaymentState constants are pinned here; the numbers of the others are not
        // checked.
        int[] states = FinesSwitchMap.$SwitchMap$ru$mail$ui$fragments$mailbox$plates$fines$FineStatus$PaymentState;
        assertEquals(1, states[PaymentState.CAN_BE_PAID_WITH_DISCOUNT.ordinal()]);
        assertEquals(4, states[PaymentState.IN_PROGRESS_WITHOUT_DISCOUNT.ordinal()]);
        assertEquals(5, states[PaymentState.ALREADY_PAID.ordinal()]);
    }
}
