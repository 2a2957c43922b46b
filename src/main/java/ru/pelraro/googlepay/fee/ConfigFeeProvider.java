package ru.pelraro.googlepay.fee;

import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration;

/**
 * The payment fees that the configuration names per merchant. A merchant without a rule has no
 * local fee (null), so its fee is asked of the payment server.
 */
public class ConfigFeeProvider implements FeeProvider {

    private final Configuration.GooglePayConfig config;

    public ConfigFeeProvider(Configuration.GooglePayConfig config) {
        this.config = config;
    }

    @Nullable
    private Configuration.GooglePayConfig.Fee findRule(String merchant) {
        for (Configuration.GooglePayConfig.Fee fee : config.getFees()) {
            if (fee.getMerchant().equals(merchant)) {
                return fee;
            }
        }
        return null;
    }

    /**
     * The merchant's local rule, or null when the configuration has none.
     */
    @Nullable
    @Override
    public Fee getFee(String merchant) {
        Configuration.GooglePayConfig.Fee rule = findRule(merchant);
        return rule == null ? null
                : new Fee(String.valueOf(rule.getFeePercentage()), String.valueOf(rule.getMinFeeAmount()));
    }

    /**
     * Whether the merchant's payments carry the fee: those with a local rule.
     */
    @Override
    public boolean isAmountSupported(String merchant) {
        return findRule(merchant) != null;
    }
}
