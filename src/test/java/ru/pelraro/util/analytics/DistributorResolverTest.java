/*
 * Tests how DistributorResolver names the distributor from the package name and class name set on
 * it statically. A package equal to the app's own counts as google, and any other package is used
 * as the name, with the class name added when one is set.
 */
package ru.pelraro.util.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistributorResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The resolver keeps these values statically, so they are cleared after every test to keep one
     * test's values out of the next.
     */
    @After
    public void forget() {
        DistributorResolver.setPackageName(null);
        DistributorResolver.setClassName(null);
    }

    @Test
    public void storeBuildWithoutPartnerCountsAsGoogle() {
        DistributorInfo.init(context);
        // Uses the package name that DistributorInfo reports after init, which is expected to
        // resolve to google.
        DistributorResolver.setPackageName(DistributorInfo.getPackageName(context));
        assertEquals("google", DistributorResolver.resolve(context).toString());
    }

    @Test
    public void partnerIsNamedWithItsClassWhenKnown() {
        DistributorResolver.setPackageName("com.partner.store");
        assertEquals("com.partner.store", DistributorResolver.resolve(context).toString());
        // A known class name is appended after a slash: com.partner.store becomes
        // com.partner.store/Preload.
        DistributorResolver.setClassName("Preload");
        assertEquals("com.partner.store/Preload", DistributorResolver.resolve(context).toString());
    }
}
