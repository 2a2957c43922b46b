/*
 * Checks MailAttachesLimiter.limitDefaultAttaches, which caps how many DEFAULT upload attaches a
 * list keeps while CLOUD ones stay regardless of the limit.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.UploadType;

public class MailAttachesLimiterTest {

    private static MailAttacheEntry entry(String name, UploadType type) {
        MailAttacheEntry entry = new MailAttacheEntryRemote(10, name, "content://files/" + name);
        entry.setUploadType(type);
        return entry;
    }

    @Test
    public void dropsDefaultAttachesPastTheLimitAndKeepsCloudOnes() {
        MailAttacheEntry a = entry("a", UploadType.DEFAULT);
        MailAttacheEntry b = entry("b", UploadType.DEFAULT);
        MailAttacheEntry cloud = entry("c", UploadType.CLOUD);
        MailAttacheEntry d = entry("d", UploadType.DEFAULT);

        // With a limit of 2, a and b fill it, the cloud entry stays and d, the third default one,
        // is dropped, with the order kept.
        assertEquals(Arrays.asList(a, b, cloud), MailAttachesLimiter.limitDefaultAttaches(Arrays.asList(a, b, cloud, d), 2));
    }

    @Test
    public void listWithinTheLimitIsReturnedAsIs() {
        List<MailAttacheEntry> attaches = Arrays.asList(entry("a", UploadType.DEFAULT), entry("c", UploadType.CLOUD), entry("d", UploadType.CLOUD));
        // One default attach is within the limit, so the very same list comes back, not a copy.
        assertSame(attaches, MailAttachesLimiter.limitDefaultAttaches(attaches, 2));
    }
}
