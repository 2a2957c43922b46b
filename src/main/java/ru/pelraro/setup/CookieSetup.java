/*
 * Installs a new CookieManager with CookiePolicy.ACCEPT_NONE as the JVM-wide default, so java.net
 * code that uses the default handler accepts no cookies.
 */
package ru.pelraro.setup;

import java.net.CookieManager;
import java.net.CookiePolicy;

import ru.pelraro.MailApplication;

public class CookieSetup implements SetupStep {

    @Override
    public void apply2(MailApplication app) {
        final CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
        CookieManager.setDefault(cookieManager);
    }
}
