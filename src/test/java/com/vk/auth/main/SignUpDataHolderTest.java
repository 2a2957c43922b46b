/*
 * Walks a sign-up data holder through required fields, a birthday, a name, a parcel round trip and
 * a reset, checking the missing-field list after each step. The remaining fields keep their
 * original order, and the first of them picks the next data screen.
 */
package com.vk.auth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import com.vk.auth.api.commands.GuessUserSexCommand;
import com.vk.auth.enterbirthday.SimpleDate;
import com.vk.superapp.core.api.models.SignUpField;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-up keeps what the server still asks for; each screen's entry takes its fields off the
 * list, and the list survives the holder being parcelled.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpDataHolderTest {

    @Test
    public void enteredFieldsLeaveTheMissingList() {
        SignUpDataHolder holder = new SignUpDataHolder();
        holder.setRequiredFields(Arrays.asList(SignUpField.FIRST_LAST_NAME, SignUpField.BIRTHDAY, SignUpField.PASSWORD));

        holder.setBirthday(new SimpleDate(1, 2, 2000));
        assertEquals(Arrays.asList(SignUpField.FIRST_LAST_NAME, SignUpField.PASSWORD), holder.getMissingFields());
        // FIRST_LAST_NAME, now first in the missing list, maps to the NAME screen.
        assertEquals(SignUpRouter.DataScreen.NAME, SignUpRouter.DataScreen.Companion.getScreen(holder.getMissingFields().get(0)));

        holder.setName("Ann", "Lee", GuessUserSexCommand.Gender.FEMALE, null);
        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Rewinds before reading, since writing leaves the position at the end of the data.
        parcel.setDataPosition(0);
        SignUpDataHolder restored = SignUpDataHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Only PASSWORD remains, so the name set before parcelling had already taken its field off
        // and the restored holder kept that removal.
        assertEquals(Collections.singletonList(SignUpField.PASSWORD), restored.getMissingFields());
        restored.setName("Ann Lee", GuessUserSexCommand.Gender.FEMALE, null);
        // The reset brings back the default field list and clears the name, even though one was
        // just set.
        restored.reset();
        assertEquals(SignUpField.Companion.getDEFAULT(), restored.getMissingFields());
        assertNull(restored.getFullName());
    }
}
