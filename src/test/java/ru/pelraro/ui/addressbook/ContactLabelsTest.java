/*
 * Checks three small lookups from a key to an app resource: contact card field titles, gender
 * labels and last-seen status icons. Each expected value is read from the app's own resources, so
 * the checks do not depend on the wording of any translation.
 */
package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.addressbook.lastseen.LastSeenMapper;
import ru.pelraro.ui.addressbook.model.LastSeenClient;

@RunWith(RobolectricTestRunner.class)
public class ContactLabelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void titleKeysMatchExactly() {
        ContactTitleProvider provider = new ContactTitleProvider();
        // The key "wwww" is the one that maps to the website title.
        assertEquals(context.getString(R.string.contact_card_title_website), provider.getTitle(context, "wwww"));
        assertEquals(context.getString(R.string.contact_card_title_skype), provider.getTitle(context, "skype"));
        // Keys are matched case-sensitively, so "Skype" finds no title; a null key gives null
        // rather than an exception.
        assertNull(provider.getTitle(context, "Skype"));
        assertNull(provider.getTitle(context, null));
    }

    @Test
    public void genderLabelsKnowTwoTypes() {
        GenderLabelProvider provider = new GenderLabelProvider(context);
        assertEquals(context.getString(R.string.contact_card_gender_female), provider.getLabel("female"));
        // Only known types get a label; an unknown or null type gives null.
        assertNull(provider.getLabel("unknown"));
        assertNull(provider.getLabel(null));
    }

    @Test
    public void lastSeenIconPerClient() {
        LastSeenMapper mapper = new LastSeenMapper();
        assertEquals(R.drawable.mobile_last_seen_status, mapper.getStatusIcon(LastSeenClient.MOBILE));
        assertEquals(R.drawable.web_last_seen_status, mapper.getStatusIcon(LastSeenClient.WEB));
        // A null client gives 0, the value that names no drawable, instead of an icon id.
        assertEquals(0, mapper.getStatusIcon(null));
    }
}
