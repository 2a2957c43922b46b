/*
 * Holds one account's cloud flags and byte counts. A caller creates an AccountInfoBuilder, calls
 * its setters one by one and then build(), which copies the builder's current values into a new
 * instance. Later setter calls do not reach instances already built. The only state that can
 * change after building is the empty mark.
 */
package ru.pelraro.logic.content;

import ru.pelraro.auth.AccountType;

/**
 * The cloud storage state of one account, read from the account's user data or from the server.
 * A frozen cloud reads as disabled and one over quota as restricted; with no quota known
 * (no total bytes) its state is unknown. Empty marks settings that must not be shown.
 */
public class CloudInfo {

    private final String accountName;
    private final AccountType accountType;
    private final boolean cloudBlocked;
    private final boolean cloudExists;
    private final boolean cloudFrozen;
    private final long totalBytes;
    private final long usedBytes;
    private final boolean cloudOverquota;
    /**
     * The only field not taken from the builder: it starts false and changes only through
     * setEmpty, so it can be set after build.
     */
    private boolean empty;

    private CloudInfo(AccountInfoBuilder builder) {
        accountName = builder.accountName;
        accountType = builder.accountType;
        cloudBlocked = builder.cloudBlocked;
        cloudExists = builder.cloudExists;
        cloudFrozen = builder.cloudFrozen;
        totalBytes = builder.totalBytes;
        usedBytes = builder.usedBytes;
        cloudOverquota = builder.cloudOverquota;
    }

    public static AccountInfoBuilder builder() {
        return new AccountInfoBuilder();
    }

    public String getLogin() {
        return accountName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public boolean exists() {
        return cloudExists;
    }

    public boolean isBlocked() {
        return cloudBlocked;
    }

    public boolean isDisabled() {
        return cloudFrozen;
    }

    public boolean isRestricted() {
        return cloudOverquota;
    }

    /**
     * Only the total decides this. A builder whose setTotalBytes was never called leaves 0, so the
     * state reads unknown, as does any negative total.
     */
    public boolean isStateUnknown() {
        return totalBytes <= 0;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * Its setters return void, so they cannot be chained; each is a separate statement before
     * build().
     */
    public static class AccountInfoBuilder {
        private String accountName;
        /**
         * Defaults to UNKNOWN, so getAccountType returns null only if setAccountType(null) was
         * called.
         */
        private AccountType accountType = AccountType.UNKNOWN;
        private boolean cloudBlocked;
        private boolean cloudExists;
        private boolean cloudFrozen;
        private long totalBytes;
        private long usedBytes;
        private boolean cloudOverquota;

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountType(AccountType accountType) {
            this.accountType = accountType;
        }

        public void setCloudBlocked(boolean cloudBlocked) {
            this.cloudBlocked = cloudBlocked;
        }

        public void setCloudExists(boolean cloudExists) {
            this.cloudExists = cloudExists;
        }

        public void setCloudFrozen(boolean cloudFrozen) {
            this.cloudFrozen = cloudFrozen;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public void setUsedBytes(long usedBytes) {
            this.usedBytes = usedBytes;
        }

        public void setCloudOverquota(boolean cloudOverquota) {
            this.cloudOverquota = cloudOverquota;
        }

        /**
         * Each call makes a fresh instance from the values set so far, so one builder can yield
         * several instances, and each later one reflects any setters called in between.
         */
        public CloudInfo build() {
            return new CloudInfo(this);
        }
    }
}
