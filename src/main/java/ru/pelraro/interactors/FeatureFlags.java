package ru.pelraro.interactors;

/**
 * Five separate boolean switches, each read on its own.
 */
public interface FeatureFlags {
    boolean isFlag1Enabled();
    boolean isFlag2Enabled();
    boolean isFlag3Enabled();
    boolean isFlag4Enabled();
    boolean isFlag5Enabled();

    /*
     * The five switches under the names of their checks (PermissionChecker2 answers these; flag n
     * is the n-th of them, in the order it declares them).
     */
    boolean isAccountFeatureEnabled();
    boolean isServiceFeatureEnabled();
    boolean isImapEnabled();
    boolean isDomainFeatureEnabled();
    boolean isTransportTypeEnabled();

    /** Calls to a contact (the address book's call action, the new-email popup's call item): flag 5. */
    default boolean isCallSupported() {
        return isFlag5Enabled();
    }

    /** The payment section's unpaid bills, as the configuration says. */
    boolean isUnpaidBillsEnabled();

    /** The payment section's payment center, as the configuration says. */
    boolean isPaymentCenterEnabled();
}
