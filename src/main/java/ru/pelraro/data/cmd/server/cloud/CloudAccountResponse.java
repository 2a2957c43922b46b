/*
 * Carries an account's cloud storage state: its name and type, four independent flags and two byte
 * counts, all set once in the constructor and only read afterwards.
 */
package ru.pelraro.data.cmd.server.cloud;

import ru.pelraro.auth.AccountType;

/**
 * The cloud storage state of an account as the server reports it.
 */
public class CloudAccountResponse {

    private final String accountName;
    private final AccountType accountType;
    /**
     * Each flag is stored on its own; no combination is ruled out, so e.g. cloudBlocked and
     * cloudFrozen can both be true.
     */
    private final boolean cloudBlocked;
    private final boolean cloudExists;
    private final boolean cloudFrozen;
    private final boolean cloudOverquota;
    private final long totalBytes;
    private final long usedBytes;

    /**
     * Stores each argument as given with no checks, so a null name or type, or usedBytes above
     * totalBytes, passes through unchanged.
     */
    public CloudAccountResponse(String accountName, AccountType accountType, boolean cloudBlocked, boolean cloudExists,
                                boolean cloudFrozen, boolean cloudOverquota, long totalBytes, long usedBytes) {
        this.accountName = accountName;
        this.accountType = accountType;
        this.cloudBlocked = cloudBlocked;
        this.cloudExists = cloudExists;
        this.cloudFrozen = cloudFrozen;
        this.cloudOverquota = cloudOverquota;
        this.totalBytes = totalBytes;
        this.usedBytes = usedBytes;
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public boolean isCloudBlocked() {
        return cloudBlocked;
    }

    public boolean isCloudExists() {
        return cloudExists;
    }

    public boolean isCloudFrozen() {
        return cloudFrozen;
    }

    public boolean isCloudOverquota() {
        return cloudOverquota;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }
}
