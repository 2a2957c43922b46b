/*
 * Async setup step whose onSetup reads the distributor package and class names from
 * DistributorInfo, hands them to DistributorResolver and resolves them against the application
 * context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.DistributorInfo;
import ru.pelraro.util.analytics.DistributorResolver;

class AnalyticsSetup2 extends AsyncMailSetup {

    private void initAnalytics(MailApplication app) {
        // DistributorInfo is initialized before its getters are read, and the resolver gets both
        // names before resolve runs.
        DistributorInfo.init(app.getApplicationContext());
        final String packageName = DistributorInfo.getPackageName(app.getApplicationContext());
        final String className = DistributorInfo.getClassName(app.getApplicationContext());
        DistributorResolver.setPackageName(packageName);
        DistributorResolver.setClassName(className);
        DistributorResolver.resolve(app.getApplicationContext());
    }

    @Override
    public void apply2(MailApplication argument) {
        super.apply2(argument);
    }

    @Override
    public void onSetup(MailApplication app) {
        initAnalytics(app);
    }
}
