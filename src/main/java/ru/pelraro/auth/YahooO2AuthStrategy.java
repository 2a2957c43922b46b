/*
 * Passes its OAuth params provider to BaseO2AuthStrategy and adds no behaviour of its own;
 * YahooTokenStrategy extends it.
 */
package ru.pelraro.auth;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "YahooO2AuthStrategy", logLevel = Level.V)
public class YahooO2AuthStrategy extends BaseO2AuthStrategy {

    private static final Log LOG = Log.getLog(YahooO2AuthStrategy.class);

    public YahooO2AuthStrategy(OAuthParamsProvider params) {
        super(params);
    }

}
