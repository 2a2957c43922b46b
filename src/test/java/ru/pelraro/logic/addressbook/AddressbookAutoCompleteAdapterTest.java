/*
 * Checks address autocomplete against the contacts provider. Three contacts are inserted through a
 * batch, and one address is added by hand to the adapter. The filter is then run for a typed
 * prefix, and the test checks which suggestions match and their order. It also checks how
 * ContactsSuggestionSource, built for the account's own address, answers two queries.
 */
package ru.pelraro.logic.addressbook;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderOperation;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class AddressbookAutoCompleteAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ContentProviderOperation contact(String email, String name, int priority) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                .withValue("account", "alice@example.org").withValue("email", email).withValue("name", name)
                .withValue("priority", priority).build();
    }

    /**
     * Runs the filter's two steps directly on the test thread instead of through filter(), so the
     * results are already in the adapter when the assertions read them.
     */
    private static void filter(AddressbookAutoCompleteAdapter adapter, String typed) {
        AddressbookAutoCompleteAdapter.ContactsFilter filter = adapter.getFilter();
        filter.publishResults(typed, filter.performFiltering(typed));
    }

    @Test
    public void typedTextFindsAddedAddressesThenContactsByPriority() throws Exception {
        // "ann" should match Ann and Annette but not Bob.
        context.getContentResolver().applyBatch(ContactsProvider.CONTACTS_AUTHORITY, new ArrayList<>(Arrays.asList(
                contact("ann@example.org", "Ann", 1), contact("annette@example.org", "Annette", 5),
                contact("bob@example.org", "Bob", 9))));
        // The adapter is handled through its AutoCompleteListener type, and it is cast back only
        // where the filter helper needs the concrete class.
        AutoCompleteListener adapter = new AddressbookAutoCompleteAdapter(context, null);
        adapter.addAddress("anna@work.example");

        filter((AddressbookAutoCompleteAdapter) adapter, "ann");

        // The added address comes first. The matching contacts follow from the higher priority
        // down: Annette (5) before Ann (1). Bob gives no entry.
        assertEquals(3, adapter.getCount());
        assertEquals("anna@work.example", ((Suggestion) adapter.getItem(0)).getEmail());
        assertEquals("annette@example.org", ((Suggestion) adapter.getItem(1)).getEmail());
        // Converting a suggestion to text gives its email address.
        assertEquals("ann@example.org", adapter.getFilter().convertResultToString(adapter.getItem(2)).toString());
        assertEquals(1, adapter.getAddedAddresses().size());

        // A Bob contact is stored, yet "bo" yields nothing here, while "ali", the start of the
        // account's own address, yields one suggestion.
        ContactsSuggestionSource toMyself = new ContactsSuggestionSource("alice@example.org");
        toMyself.setQuery("ali");
        assertEquals(1, toMyself.getCount());
        toMyself.setQuery("bo");
        assertEquals(0, toMyself.getCount());
    }
}
