package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.contact.Phone;

@RunWith(RobolectricTestRunner.class)
public class SelectPhoneActivityTest {

    @Test
    public void pickedPhoneOfTheAddressBookGoesBack() throws Exception {
        Uri phones = Contact.CONTENT_URI.buildUpon().appendPath("contact_phones").appendPath("a@x.ru").appendPath("p@y.ru").build();
        RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsProvider.CONTACTS_AUTHORITY, new ArrayList<>(Arrays.asList(
                ContentProviderOperation.newInsert(Contact.CONTENT_URI).withValue("account", "a@x.ru")
                        .withValue("email", "p@y.ru").withValue("name", "Ann").build(),
                ContentProviderOperation.newInsert(phones).withValue("type", 2).withValue("phone_number", "+7 900 1").build(),
                ContentProviderOperation.newInsert(phones).withValue("type", 1).withValue("phone_number", "+7 900 2").build())));

        SelectPhoneActivity activity = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Phone picked = (Phone) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("extra_phone");
        assertEquals("+7 900 2", picked.getPhoneNumber());
    }
}
