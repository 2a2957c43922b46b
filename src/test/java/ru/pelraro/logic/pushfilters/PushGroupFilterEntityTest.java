/*
 * Checks PushGroupFilterEntity's Parcelable round trip and its equals, which compares filter type
 * and state but not the id.
 */
package ru.pelraro.logic.pushfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushGroupFilterEntityTest {

    @Test
    public void parcelRoundTripKeepsIdTypeAndState() {
        PushGroupFilterEntity entity = new PushGroupFilterEntity(7, PushFilter.Type.FOLDER, true);
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start; without the rewind, reading would
        // begin after the written data.
        parcel.setDataPosition(0);
        PushGroupFilterEntity read = PushGroupFilterEntity.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the entity has been read out of it.
        parcel.recycle();
        // The int 7 passed in comes back as a Long id.
        assertEquals(Long.valueOf(7), read.getId());
        assertEquals(PushFilter.Type.FOLDER, read.getFilterType());
        assertEquals(true, read.getState());
    }

    @Test
    public void equalityIgnoresTheId() {
        assertEquals(new PushGroupFilterEntity(1, PushFilter.Type.FOLDER, true), new PushGroupFilterEntity(PushFilter.Type.FOLDER, true));
        // A default-constructed entity differs from an enabled folder filter, so type or state
        // takes part in equality.
        assertNotEquals(new PushGroupFilterEntity(PushFilter.Type.FOLDER, true), new PushGroupFilterEntity());
    }
}
