/*
 * Checks that MailboxQuotaStorage keeps quotas and mailbox size per login and that clearSettings
 * resets them. A value that was never saved reads back as -1.
 */
package ru.pelraro.quota.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MailboxQuotaStorageTest {

    @Test
    public void quotasArePerLoginAndCleared() {
        MailboxQuotaStorage mine = new MailboxQuotaStorage(RuntimeEnvironment.getApplication(), "a@x");
        // 10, the first BoxQuotas argument, reads back as the general quota.
        mine.saveBoxQuotas(new BoxQuotas(10, 2, 3, 4));
        mine.saveMailboxSize(5);
        assertEquals(10, mine.getBoxGeneralQuota());
        assertEquals(5, mine.getMailboxSize());
        // A second login sees none of the first login's saved size.
        assertEquals(-1, new MailboxQuotaStorage(RuntimeEnvironment.getApplication(), "b@x").getMailboxSize());
        // After clearing, both values return to -1.
        mine.clearSettings();
        assertEquals(-1, mine.getBoxGeneralQuota());
        assertEquals(-1, mine.getMailboxSize());
    }
}
