package ru.pelraro.util.log;

import java.util.regex.Matcher;

/**
 * The constraints of FilteringStrategy.
 */
public final class Constraints {

    private Constraints() {
    }

    /**
     * Hides the value of the parameter the format names, keeping the name.
     */
    public static FilteringStrategy.Constraint newParamNamedConstraint(final Formats.Format format) {
        return new FilteringStrategy.Constraint() {
            @Override
            public String apply(String text) {
                return format.getPattern().matcher(text).replaceAll("$1" + Matcher.quoteReplacement("***"));
            }
        };
    }
}
