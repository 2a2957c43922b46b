/*
 * Answers questions about the user's cloud storage account: its status label, its quota info,
 * whether the cloud app is installed, and whether the cached info is due for a refresh. Quota and
 * freshness both read user data that the Android account manager keeps on the account for the
 * mailbox login. Until those keys hold values, the quota lookup returns null and the freshness
 * check reports stale.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.CloudAccountMapper;
import ru.pelraro.logic.content.CloudInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.safeutils.SafePackageManager;

public class CloudAccountChecker {
    private final String cloudPackageName;
    private final Context context;

    public CloudAccountChecker(Context context) {
        this.context = context;
        this.cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    public String getAccountStatus(CloudInfo cloudInfo) {
        // Checks run in order. No info, or no account, gives noAccount. An unknown state gives
        // unknown. Any of disabled, blocked, restricted or an UNKNOWN account type gives
        // badAccount. Anything else is ok.
        return (cloudInfo == null || !cloudInfo.exists()) ? "noAccount" : cloudInfo.isStateUnknown() ? "unknown" : (cloudInfo.isDisabled() || cloudInfo.isBlocked() || cloudInfo.isRestricted() || cloudInfo.getAccountType() == AccountType.UNKNOWN) ? "badAccount" : "ok";
    }

    public CloudInfo fetchCloudQuota(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(this.context);
        String userData = accountManager.getUserData(account, "account_key_cloud_total_bytes");
        // The total-bytes key is only a presence check. Without it no account info is read and
        // null is returned.
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        return new CloudAccountMapper().readAccountInfo(account, accountManager);
    }

    public boolean isCloudInstalled() {
        // A package that is not installed yields the null default instead of an exception, so the
        // result is false.
        return SafePackageManager.from(this.context).getPackageInfo(this.cloudPackageName, 0).withDefault(null).get() != null;
    }

    public boolean isCloudInfoStale(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(this.context);
        long intervalSeconds = ConfigurationRepository.from(this.context).getConfiguration().getCloudSpaceSyncPeriodInSeconds();
        long millis = TimeUnit.SECONDS.toMillis(intervalSeconds);
        String userData = accountManager.getUserData(account, "account_key_request_cloud_info_time_ms");
        if (!TextUtils.isEmpty(userData)) {
            // The info is fresh while now is before the last request time plus the period.
            // Example: a request at 1,000,000 ms with a 3600 s period stays fresh until 4,600,000
            // ms. A missing time counts as stale, and a non-numeric value makes parseLong throw.
            if (System.currentTimeMillis() < Long.parseLong(userData) + millis) {
                return false;
            }
        }
        return true;
    }
}
