/*
 * Immutable value holding web view logging settings: an on/off flag, a log tag regex and a list of
 * fallback log tags, compared by value.
 */
package ru.pelraro.config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import ru.pelraro.portal.app.adapter.web.events.WebEventsConfig;

public class WebViewEventsConfig implements WebEventsConfig {
    private final boolean mWebViewLoggingEnabled;
    private final Pattern mWebViewLogTagRegex;
    /**
     * Stored and returned as passed in, so later changes the caller makes to the list show
     * through, including in equals.
     */
    private final List<String> mAmpFallbackLogTags;

    public WebViewEventsConfig(boolean enabledWebViewLogging, Pattern webViewLogTagRegex, List<String> ampFallbackLogTags) {
        mWebViewLoggingEnabled = enabledWebViewLogging;
        mWebViewLogTagRegex = webViewLogTagRegex;
        mAmpFallbackLogTags = ampFallbackLogTags;
    }

    @Override
    public Pattern getLogTagRegex() {
        return mWebViewLogTagRegex;
    }

    @Override
    public boolean isLoggingEnabled() {
        return mWebViewLoggingEnabled;
    }

    public List<String> getAmpFallbackLogTags() {
        return mAmpFallbackLogTags;
    }

    /**
     * Patterns are compared by their source string because Pattern does not override equals, so
     * compile flags are ignored. The regex and the tag list must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || WebViewEventsConfig.class != obj.getClass()) {
            return false;
        }
        WebViewEventsConfig that = (WebViewEventsConfig) obj;
        return mWebViewLoggingEnabled == that.mWebViewLoggingEnabled
                && Objects.equals(mWebViewLogTagRegex.pattern(), that.mWebViewLogTagRegex.pattern())
                && Objects.equals(mAmpFallbackLogTags, that.mAmpFallbackLogTags);
    }

    /**
     * Hashes the same three values that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mWebViewLoggingEnabled, mWebViewLogTagRegex.pattern(), mAmpFallbackLogTags);
    }

    @Override
    public String toString() {
        return "WebViewEventsConfig{" +
                "mWebViewLoggingEnabled=" + mWebViewLoggingEnabled +
                ", mWebViewLogTagRegex=" + mWebViewLogTagRegex +
                ", mAmpFallbackLogTags=" + Arrays.toString(mAmpFallbackLogTags.toArray(new String[]{})) +
                '}';
    }

    /**
     * Returns the same fixed interface name for every instance, whatever the constructor
     * arguments.
     */
    @Override
    public String getInterfaceName() {
        return "MailRuWebviewInterface";
    }
}
