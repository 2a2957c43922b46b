/*
 * Checks that new-letter parameters put into an intent as a Parcelable come back whole when the
 * intent is written to a Parcel, rebuilt, and the extra is read with getSerializableExtra.
 */
package ru.pelraro.logic.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewMailParametersTest {

    // The smart reply path puts the parameters as a Parcelable; the compose screen reads them back
    // as a Serializable after the intent crossed a parcel.
    @Test
    public void parcelableExtraIsReadBackAsSerializable() {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        builder.setTo(Collections.singletonList("me@example.org"));
        builder.setBody("Thanks!");
        builder.setSmartReplyChanged(true);
        // The cast picks the Parcelable overload of putExtra, which is how the smart reply path
        // stores the parameters.
        Intent intent = new Intent().putExtra("extra_new_mail_params", (Parcelable) builder.build());

        // Writing the intent to a Parcel and rebuilding it imitates delivery to another screen;
        // setDataPosition(0) rewinds the parcel so createFromParcel reads from its start.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        NewMailParameters params = (NewMailParameters) received.getSerializableExtra("extra_new_mail_params");
        assertEquals(Collections.singletonList("me@example.org"), params.getTo());
        assertEquals("Thanks!", params.getBody());
        assertTrue(params.isSmartReplyChanged());
        // The builder never set attachments, yet the list must come back empty rather than null.
        assertTrue(params.getAttachments().isEmpty());
    }
}
