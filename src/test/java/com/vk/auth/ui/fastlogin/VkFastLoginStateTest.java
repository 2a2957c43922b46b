/*
 * Round-trips fast-login states through an Android Parcel using the state companion's reader. An
 * entered phone with its force flag and a list of silent-auth users must both come back equal. An
 * int that matches no state tag must read as the shared loading singleton.
 */
package com.vk.auth.ui.fastlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.vk.auth.enterphone.choosecountry.Country;
import com.vk.auth.utils.VkAuthPhone;
import com.vk.silentauth.SilentAuthInfo;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VkFastLoginStateTest {

    /**
     * Writes the state, rewinds and reads it back through the companion, then recycles the parcel.
     * Without the rewind, reading would start at the end of the written data.
     */
    private static VkFastLoginState roundTrip(VkFastLoginState state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel);
        parcel.setDataPosition(0);
        VkFastLoginState read = VkFastLoginState.Companion.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void enteredPhoneSurvivesParcel() {
        Country country = new Country("375", "BY", "Belarus");
        // The true argument is the force flag that getForce() is later expected to return.
        VkFastLoginState.EnterPhone read = (VkFastLoginState.EnterPhone) roundTrip(
                new VkFastLoginState.EnterPhone(new VkAuthPhone(country, "291234567"), true));
        assertEquals(country, read.getPhone().getCountry());
        assertEquals("291234567", read.getPhone().getPhoneWithoutCode());
        assertTrue(read.getForce());
    }

    @Test
    public void silentUsersSurviveParcel() {
        SilentAuthInfo user = new SilentAuthInfo(5, "u", "t", 9L, "Ann", null, null, "p", "Lee", null, "pkg", 1);
        // Index 0 selects the only user in the list, and the equality check then relies on
        // SilentAuthInfo's equals.
        VkFastLoginState.LoadedUsers read = (VkFastLoginState.LoadedUsers) roundTrip(
                new VkFastLoginState.LoadedUsers(Collections.singletonList(user), 0));
        assertEquals(user, read.getSelectedUser());
    }

    @Test
    public void unknownTagFallsBackToLoading() {
        Parcel parcel = Parcel.obtain();
        // The bare int sits where the reader expects a state tag, and no state uses this value.
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        // assertSame requires the exact singleton instance, not an equal copy.
        assertSame(VkFastLoginState.UsersLoading.INSTANCE, VkFastLoginState.Companion.createFromParcel(parcel));
        parcel.recycle();
    }
}
