package ru.pelraro.ui.fragments.mailbox.plates.fines;

/**
 * Status of a traffic fine on its plate.
 */
public final class FineStatus {

    private FineStatus() {
    }

    /**
     * Whether a fine can still be paid, is being paid, or is paid; the first four tell whether the
     * discount still applies.
     */
    public enum PaymentState {
        CAN_BE_PAID_WITH_DISCOUNT,
        CAN_BE_PAID_WITHOUT_DISCOUNT,
        IN_PROGRESS_WITH_DISCOUNT,
        IN_PROGRESS_WITHOUT_DISCOUNT,
        ALREADY_PAID
    }
}
