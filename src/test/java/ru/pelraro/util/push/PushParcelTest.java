/*
 * Checks that an incoming-call push written to a parcel and read back through its CREATOR equals
 * the original, so its equals must cover the fields written.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushParcelTest {

    @Test
    public void incomingCallSurvivesAParcel() {
        IncomingCallPush push = new IncomingCallPush("a@x", "https://room", "b@x", "Bee");
        Parcel parcel = Parcel.obtain();
        push.writeToParcel(parcel, 0);
        // Rewinds so the read starts at the first written byte.
        parcel.setDataPosition(0);
        assertEquals(push, IncomingCallPush.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
