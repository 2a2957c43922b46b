/*
 * Builds a CloudInfo value from one of two sources: the string user data stored on an Android
 * account, or a cloud server response. Both paths fill the same eight builder fields. The account
 * path substitutes defaults for absent values, while the response path copies each field exactly
 * as given.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.cmd.server.cloud.CloudAccountResponse;

public class CloudAccountMapper {
    /**
     * Each of the seven user-data keys is read and parsed independently, so a missing or empty key
     * affects only its own field. The account name comes straight from the Account object rather
     * than from user data.
     */
    public CloudInfo readAccountInfo(Account account, AccountManagerWrapper accountManager) {
        AccountType cloudAccountType = AccountType.UNKNOWN;
        String cloudAccountTypeString = accountManager.getUserData(account, "account_key_cloud_account_type");
        if (!TextUtils.isEmpty(cloudAccountTypeString)) {
            // valueOf needs the exact constant name, so any other non-empty text throws
            // IllegalArgumentException rather than falling back to UNKNOWN.
            cloudAccountType = AccountType.valueOf(cloudAccountTypeString);
        }

        boolean cloudBlocked = false;
        String cloudBlockedString = accountManager.getUserData(account, "account_key_is_cloud_blocked");
        if (!TextUtils.isEmpty(cloudBlockedString)) {
            // parseBoolean gives true only for "true" in any letter case. For example, "TRUE"
            // gives true, while "yes" or "1" gives false.
            cloudBlocked = Boolean.parseBoolean(cloudBlockedString);
        }

        boolean cloudExists = false;
        String cloudExistsString = accountManager.getUserData(account, "account_key_is_cloud_exists");
        if (!TextUtils.isEmpty(cloudExistsString)) {
            cloudExists = Boolean.parseBoolean(cloudExistsString);
        }

        boolean cloudFrozen = false;
        String cloudFrozenString = accountManager.getUserData(account, "account_key_is_cloud_frozen");
        if (!TextUtils.isEmpty(cloudFrozenString)) {
            cloudFrozen = Boolean.parseBoolean(cloudFrozenString);
        }

        long totalBytes = 0;
        String totalBytesString = accountManager.getUserData(account, "account_key_cloud_total_bytes");
        if (!TextUtils.isEmpty(totalBytesString)) {
            // A non-numeric stored value such as "12kb" makes parseLong throw
            // NumberFormatException, while a missing or empty value keeps 0.
            totalBytes = Long.parseLong(totalBytesString);
        }

        long usedBytes = 0;
        String usedBytesString = accountManager.getUserData(account, "account_key_cloud_used_bytes");
        if (!TextUtils.isEmpty(usedBytesString)) {
            usedBytes = Long.parseLong(usedBytesString);
        }

        boolean cloudOverquota = false;
        String cloudOverquotaString = accountManager.getUserData(account, "account_key_is_cloud_overquota");
        if (!TextUtils.isEmpty(cloudOverquotaString)) {
            cloudOverquota = Boolean.parseBoolean(cloudOverquotaString);
        }

        CloudInfo.AccountInfoBuilder builder = CloudInfo.builder();
        builder.setAccountName(account.name);
        builder.setAccountType(cloudAccountType);
        builder.setCloudBlocked(cloudBlocked);
        builder.setCloudExists(cloudExists);
        builder.setCloudFrozen(cloudFrozen);
        builder.setTotalBytes(totalBytes);
        builder.setUsedBytes(usedBytes);
        builder.setCloudOverquota(cloudOverquota);
        return builder.build();
    }

    /**
     * Unlike readAccountInfo, this applies no defaults or parsing and passes every response value
     * to the builder unchanged.
     */
    public CloudInfo fromCloudResponse(CloudAccountResponse response) {
        CloudInfo.AccountInfoBuilder accountInfoBuilder = CloudInfo.builder();
        accountInfoBuilder.setAccountName(response.getAccountName());
        accountInfoBuilder.setAccountType(response.getAccountType());
        accountInfoBuilder.setCloudBlocked(response.isCloudBlocked());
        accountInfoBuilder.setCloudExists(response.isCloudExists());
        accountInfoBuilder.setCloudFrozen(response.isCloudFrozen());
        accountInfoBuilder.setTotalBytes(response.getTotalBytes());
        accountInfoBuilder.setUsedBytes(response.getUsedBytes());
        accountInfoBuilder.setCloudOverquota(response.isCloudOverquota());

        return accountInfoBuilder.build();
    }
}
