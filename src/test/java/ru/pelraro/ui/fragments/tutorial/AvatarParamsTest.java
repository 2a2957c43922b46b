/*
 * Checks that AvatarParams keeps its location and size when written to and read back from a
 * Parcel, including a null location. roundTrip writes the params and rewinds to position 0,
 * because reading starts at the current position, which is at the end after writing. It then reads
 * through CREATOR and recycles the parcel. The test compares the copy with the original using
 * AvatarParams.equals.
 */
package ru.pelraro.ui.fragments.tutorial;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarParamsTest {

    private static AvatarParams roundTrip(AvatarParams params) {
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AvatarParams read = AvatarParams.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void parcelKeepsLocationAndSizeAndAllowsNoLocation() {
        AvatarParams withLocation = new AvatarParams(new Point(3, 4), AvatarsSize.LARGE);
        assertEquals(withLocation, roundTrip(withLocation));
        // A null location must come back as null rather than as a point.
        AvatarParams withoutLocation = new AvatarParams(null, AvatarsSize.SMALL);
        assertEquals(withoutLocation, roundTrip(withoutLocation));
    }
}
