/*
 * Picks a meta-thread status for a login from the part after its single '@'. It tests three
 * patterns in a fixed order and falls back to a default.
 */
package ru.pelraro.config;

import android.text.TextUtils;

import java.util.regex.Pattern;

import ru.pelraro.config.Configuration.MetaThreadStatus;

public class MetaThreadStatusMatcher {
    private final Pattern forceEnabledPattern;
    private final Pattern forceDisabledPattern;
    private final Pattern useUiFlagPattern;
    private final MetaThreadStatus defaultStatus;

    public MetaThreadStatusMatcher(Pattern forceEnabledPattern, Pattern forceDisabledPattern,
                                   Pattern useUiFlagPattern, MetaThreadStatus defaultStatus) {

        this.forceEnabledPattern = forceEnabledPattern;
        this.forceDisabledPattern = forceDisabledPattern;
        this.useUiFlagPattern = useUiFlagPattern;
        this.defaultStatus = defaultStatus;
    }

    /**
     * Requires exactly one '@': 'name@host ' gives 'host', while 'a@b@c' and 'name' give null.
     * String.split drops trailing empty strings, so 'name@' also gives null.
     */
    private String extractSuffix(String password) {
        String[] split =  password.split("@");
        return split.length != 2 ? null : split[1].trim();
    }

    /**
     * Force-enabled wins over use-UI-flag, which wins over force-disabled. Each pattern must match
     * the whole suffix, and a missing suffix returns the default.
     */
    public MetaThreadStatus resolveStatus(String login) {
        MetaThreadStatus status;
        MetaThreadStatus status2 = defaultStatus;
        String suffix = extractSuffix(login);
        if (TextUtils.isEmpty(suffix)) {
            status = status2;
        } else if (forceEnabledPattern.matcher(suffix).matches()) {
            status = MetaThreadStatus.FORCE_ENABLED;
        } else if (useUiFlagPattern.matcher(suffix).matches()) {
            status = MetaThreadStatus.USE_UI_FLAG;
        } else if (forceDisabledPattern.matcher(suffix).matches()) {
            status = MetaThreadStatus.FORCE_DISABLED;
        } else {
            status = status2;
        }
        return status;
    }

}
