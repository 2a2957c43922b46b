/*
 * Immutable value pairing a build number with an expiry timestamp. Equality and hashing use both
 * fields, so equal pairs match in hash-based collections.
 */
package ru.pelraro.beta;

public final class BetaState {
    private final int buildNumber;
    private final long expiredDate;

    public BetaState(int buildNumber, long expiredDate) {
        this.buildNumber = buildNumber;
        this.expiredDate = expiredDate;
    }

    public final int getBuildNumber() {
        return this.buildNumber;
    }

    public final long getExpiredDate() {
        return this.expiredDate;
    }

    /**
     * Identity returns true at once. Otherwise only another BetaState with the same build number
     * and expiry is equal, and null fails the instanceof test.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BetaState) {
                BetaState that = (BetaState)other;
                if (this.buildNumber == that.buildNumber && this.expiredDate == that.expiredDate) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Mixes both fields so equal objects always hash alike; build 3 with expiry 0 gives 3*31+0
        // = 93.
        return this.buildNumber * 31 + Long.hashCode(this.expiredDate);
    }

    public String toString() {
        return "BetaState(buildNumber=" + this.buildNumber + ", expiredDate=" + this.expiredDate + ")";
    }
}
