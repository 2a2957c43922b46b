/*
 * Registers a content observer on a resource observable and sends three change notifications: the
 * profile list URI, one profile's URI and a folders URI. Only the two profile changes reach
 * onChanged, so the counter ends at 2.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;

@RunWith(RobolectricTestRunner.class)
public class ContentDataObserverTest {

    @Test
    public void mailboxListenerHearsProfileChangesOnly() {
        ResourceObservable manager = new ResourceObservable();
        // A one-element array lets the anonymous observer increment a captured counter, which a
        // local int would not allow.
        final int[] changes = {0};
        manager.registerObserver(new ContentDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                changes[0]++;
            }
        });
        manager.notifyResourceChanged(MailboxProfile.CONTENT_URI);
        manager.notifyResourceChanged(MailboxProfile.getContentUri("a@example.org"));
        manager.notifyResourceChanged(Uri.parse("content://com.my.mailbox.content/folders"));
        assertEquals(2, changes[0]);
    }
}
