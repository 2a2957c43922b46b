/*
 * Checks how ObservableContent registers ContentObservers with a ResourceObservable. An observer
 * hears only changes to item uris of its content types, observing twice counts once, and release
 * stops delivery. After notifyCleanedUp, a later release causes no error and a later observe
 * registers the observer again. Each test builds its own observable and content, so no
 * registrations are shared between tests.
 */
package ru.pelraro.data.dao;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.entities.MailMessage;

@RunWith(RobolectricTestRunner.class)
public class ObservableContentTest {

    /**
     * Counts onContentChanged calls; the only type it asks for is the message item type.
     */
    private static class CountingObserver implements ContentObserver {
        int changes;

        @Override
        public String[] getContentTypes() {
            return new String[]{MailMessage.CONTENT_ITEM_TYPE};
        }

        @Override
        public void onContentChanged() {
            changes++;
        }
    }

    @Test
    public void observersAreToldOfTheirTypesUntilReleased() {
        ResourceObservable observable = new ResourceObservable();
        ObservableContent content = new ObservableContent(observable);
        CountingObserver observer = new CountingObserver();
        content.observe(observer);
        // Observing the same observer twice must not register it twice, or each change would count
        // two.
        content.observe(observer);

        observable.notifyResourceChanged(Uri.withAppendedPath(MailMessage.CONTENT_URI, "5"));
        // The uri without an id and the folder uri are not of the message item type, so only the
        // first of these three notifications counts.
        observable.notifyResourceChanged(MailMessage.CONTENT_URI);
        observable.notifyResourceChanged(Uri.parse("content://com.my.mailbox.content/folder/5"));
        assertEquals(1, observer.changes);

        // After release the same change is no longer delivered, so the count stays at 1.
        content.release(observer);
        observable.notifyResourceChanged(Uri.withAppendedPath(MailMessage.CONTENT_URI, "5"));
        assertEquals(1, observer.changes);
    }

    @Test
    public void anObserverDroppedByACleanupIsReleasedQuietly() {
        ResourceObservable observable = new ResourceObservable();
        ObservableContent content = new ObservableContent(observable);
        CountingObserver observer = new CountingObserver();
        content.observe(observer);
        // After a cleanup of the message uri, the observer is no longer registered with the
        // observable.
        observable.notifyCleanedUp(MailMessage.CONTENT_URI);

        // Releasing an observer the cleanup already dropped must cause no error, and observing it
        // again registers it anew.
        content.release(observer);
        content.observe(observer);
        observable.notifyResourceChanged(Uri.withAppendedPath(MailMessage.CONTENT_URI, "5"));
        assertEquals(1, observer.changes);
    }

    @Test
    public void anObserverDroppedByACleanupIsRegisteredAgainWhenObservedAgain() {
        ResourceObservable observable = new ResourceObservable();
        ObservableContent content = new ObservableContent(observable);
        CountingObserver observer = new CountingObserver();
        content.observe(observer);
        observable.notifyCleanedUp(MailMessage.CONTENT_URI);

        // Observing again without a release in between registers the observer afresh, giving
        // exactly one change.
        content.observe(observer);
        observable.notifyResourceChanged(Uri.withAppendedPath(MailMessage.CONTENT_URI, "5"));
        assertEquals(1, observer.changes);
    }
}
