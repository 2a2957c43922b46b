/*
 * Checks that ContactInfo.fillInfoBy copies a data-layer Contact into the card model. Phones come
 * out normalized, the gender string becomes a label from GenderLabelProvider, company and socials
 * are copied, and a birthday already on the card stays until the contact brings its own. Private
 * fields of Contact and Phone are written by reflection through set.
 */
package ru.pelraro.ui.addressbook.model;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.my.mail.R;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.ui.addressbook.GenderLabelProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoTest {

    /**
     * getDeclaredField looks only at the target's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void cardTakesNormalizedPhonesGenderLabelAndKeepsAnEarlierBirthday() throws Exception {
        Contact contact = new Contact();
        set(contact, "mGender", "female");
        set(contact, "mCompany", "Acme");
        Phone phone = new Phone();
        set(phone, "mPhoneNumber", "+7 (900) 12-34");
        set(phone, "mType", 2);
        contact.setPhones(Collections.singletonList(phone));
        set(contact, "mSocials", Collections.singletonList(new ru.pelraro.data.contact.Social("vk", "ann.k", null, contact)));

        ContactInfo info = new ContactInfo("Ann", "ann@example.org");
        // Set before filling while the contact has no birthday, so fillInfoBy keeps it, as the
        // last assertion of the first pass checks.
        info.setBirthday(new Birthday(1, 2, null));
        info.fillInfoBy(new GenderLabelProvider(RuntimeEnvironment.getApplication()), contact);

        // "+7 (900) 12-34" comes back as "+79001234": spaces, parentheses and dashes are dropped,
        // the plus is kept, and the type 2 is carried over.
        assertEquals(Collections.singletonList(new PhoneInfo("+79001234", 2)), info.getPhones());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contact_card_gender_female), info.getGender());
        assertEquals("Acme", info.getCompany());
        assertEquals(Collections.singletonList(new Social("vk", "ann.k")), info.getSocials());
        assertEquals(new Birthday(1, 2, null), info.getBirthday());

        set(contact, "mBirthday", "3.4.1990");
        set(contact, "mGender", "unknown");
        // Second pass over the same card: the contact's "3.4.1990" replaces the earlier birthday
        // as day 3, month 4, year 1990, and the gender "unknown" yields a null label.
        info.fillInfoBy(new GenderLabelProvider(RuntimeEnvironment.getApplication()), contact);
        assertEquals(new Birthday(3, 4, 1990), info.getBirthday());
        assertEquals(null, info.getGender());
    }
}
