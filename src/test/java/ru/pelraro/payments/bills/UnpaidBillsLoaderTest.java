/*
 * Tests UnpaidBillsLoader, which reads an account's stored fines and bills counts from
 * UnpaidBillsStorage and turns them into UnpaidBillsInfo. Each count is capped at the maximum
 * taken from Configuration's PaymentCenterSettings, and a capped value gets a "+" in its text.
 */
package ru.pelraro.payments.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.config.Configuration;

@RunWith(RobolectricTestRunner.class)
public class UnpaidBillsLoaderTest {

    private final UnpaidBillsStorage storage = new UnpaidBillsStorage(RuntimeEnvironment.getApplication());

    private UnpaidBillsLoader loader() {
        // The expectations below show 9 as the fines cap and 99 as the bills cap.
        Configuration.PaymentCenterSettings settings = new Configuration.PaymentCenterSettings(true, true, "u", 9, 99, false,
                Configuration.PaymentCenterSettings.RefreshWebViewConfig.NONE);
        // The proxy answers every Configuration method with this one settings object.
        Configuration configuration = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> settings);
        return new UnpaidBillsLoader(storage, configuration);
    }

    @Test
    public void countsAboveTheMaximumAreCappedWithAPlus() {
        storage.save("a@b", 10, 150);
        UnpaidBillsInfo info = loader().loadInfo("a@b");
        // 150 bills become count 99 with text "99+", and 10 fines become 9 with text "9+".
        assertEquals(new UnpaidBillsInfo.PaidEntity(99, "99+"), info.getBills());
        assertEquals(new UnpaidBillsInfo.PaidEntity(9, "9+"), info.getFines());
    }

    @Test
    public void noStoredBillsGiveNothingAndNoFinesLeaveFinesOut() {
        // An account with nothing stored gives null. Null fines leave getFines null, and 5 bills
        // are under the cap, so their text has no plus.
        assertNull(loader().loadInfo("none@b"));
        storage.save("c@b", null, 5);
        UnpaidBillsInfo info = loader().loadInfo("c@b");
        assertEquals(new UnpaidBillsInfo.PaidEntity(5, "5"), info.getBills());
        assertNull(info.getFines());
    }
}
